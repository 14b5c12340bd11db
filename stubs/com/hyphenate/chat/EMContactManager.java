// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): every user's contacts, blacklist and the contact invitations sent to them.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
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
    /** Per invited user, the invitations they have not been told of yet: inviter and reason. */
    private final Map<String, Map<String, String>> untold = new HashMap<>();
    private volatile EMContactListener listener;

    /** The invitations that reached the signed-in user while nobody listened (a restored sign-in) come to it now. */
    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
        receiveInvitations(EMClient.getInstance().getCurrentUser());
    }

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

    /** Invites the user to become a contact of the current user; they hear of it when they next sign in. */
    public synchronized void addContact(String username, String reason) throws HyphenateException {
        String user = EMClient.getInstance().user();
        of(invitations, username).add(user);
        untold.computeIfAbsent(username, k -> new HashMap<>()).put(user, reason);
    }

    /** Makes the inviting user and the current user contacts of each other. */
    public synchronized void acceptInvitation(String username) throws HyphenateException {
        addFriends(answer(username), username);
    }

    /**
     * The chat server's own side (its REST API, which the app's server uses): makes the two users
     * contacts of each other.
     */
    public synchronized void addFriends(String user, String other) {
        of(contacts, user).add(other);
        of(contacts, other).add(user);
    }

    public synchronized void declineInvitation(String username) throws HyphenateException {
        answer(username);
    }

    /** Tells the listener of the invitations that reached the user while away; without a listener they wait for one. */
    void receiveInvitations(String user) {
        Map<String, String> received;
        synchronized (this) {
            received = listener == null ? null : untold.remove(user);
        }
        if (received != null) {
            received.forEach(listener::onContactInvited);
        }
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
