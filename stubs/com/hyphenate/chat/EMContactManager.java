// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): every user's contacts, blacklist and the contact invitations sent to them.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
    private final Map<String, Set<String>> contacts = new HashMap<>();
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    /** Per invited user, the users who invited them. */
    private final Map<String, Set<String>> invitations = new HashMap<>();

    public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<>(of(contacts, EMClient.getInstance().user()));
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<>(of(blacklists, EMClient.getInstance().getCurrentUser()));
    }

    /** The blacklisted user's messages no longer reach the current user. */
    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        of(blacklists, EMClient.getInstance().user()).add(username);
    }

    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        of(blacklists, EMClient.getInstance().user()).remove(username);
    }

    /** Invites the user to become a contact of the current user. */
    public synchronized void addContact(String username, String reason) throws HyphenateException {
        of(invitations, username).add(EMClient.getInstance().user());
    }

    /** Makes the inviting user and the current user contacts of each other. */
    public synchronized void acceptInvitation(String username) throws HyphenateException {
        String user = answer(username);
        of(contacts, user).add(username);
        of(contacts, username).add(user);
    }

    public synchronized void declineInvitation(String username) throws HyphenateException {
        answer(username);
    }

    synchronized boolean blocks(String user, String other) {
        return of(blacklists, user).contains(other);
    }

    /** Takes away the invitation the user sent to the current user, who is returned. */
    private String answer(String username) throws HyphenateException {
        String user = EMClient.getInstance().user();
        if (!of(invitations, user).remove(username)) {
            throw new HyphenateException("No invitation from " + username);
        }
        return user;
    }

    private static Set<String> of(Map<String, Set<String>> map, String user) {
        return map.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }
}
