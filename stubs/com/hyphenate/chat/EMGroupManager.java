// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): the chat groups and their members; a group is made when first joined or when the app's server names it.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new HashMap<>();
    /** The current user's groups once loaded. */
    private List<EMGroup> loaded = new ArrayList<>();

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<>(loaded);
    }

    public synchronized void loadAllGroups() {
        loaded = joinedBy(EMClient.getInstance().getCurrentUser());
    }

    public synchronized List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        loaded = joinedBy(EMClient.getInstance().user());
        return new ArrayList<>(loaded);
    }

    synchronized void unload() {
        loaded = new ArrayList<>();
    }

    /** Joining a group one is already in changes nothing. */
    public synchronized void joinGroup(String groupId) throws HyphenateException {
        add(EMClient.getInstance().user(), groupId);
    }

    public synchronized void acceptApplication(String username, String groupId) throws HyphenateException {
        EMClient.getInstance().user();
        add(username, groupId);
    }

    public synchronized void acceptInvitation(String groupId, String inviter) throws HyphenateException {
        add(EMClient.getInstance().user(), groupId);
    }

    /** The applicant stays out of the group. */
    public synchronized void declineApplication(String username, String groupId, String reason) throws HyphenateException {
        EMClient.getInstance().user();
        remove(username, groupId);
    }

    /** The current user stays out of the group. */
    public synchronized void declineInvitation(String groupId, String inviter, String reason) throws HyphenateException {
        remove(EMClient.getInstance().user(), groupId);
    }

    /**
     * The chat server's own side (its REST API, which the app's server uses): names the group,
     * making it when new.
     */
    public synchronized void setGroupName(String groupId, String name) {
        groups.computeIfAbsent(groupId, EMGroup::new).name = name;
    }

    /** The chat server's own side (its REST API, which the app's server uses): adds the user to the group. */
    public synchronized void addMember(String groupId, String username) {
        add(username, groupId);
    }

    synchronized List<String> members(String groupId) {
        EMGroup group = groups.get(groupId);
        return group == null ? new ArrayList<>() : new ArrayList<>(group.members);
    }

    private List<EMGroup> joinedBy(String user) {
        List<EMGroup> joined = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.members.contains(user)) {
                joined.add(group);
            }
        }
        return joined;
    }

    private void add(String user, String groupId) {
        EMGroup group = groups.computeIfAbsent(groupId, EMGroup::new);
        group.members.add(user);
        if (user.equals(EMClient.getInstance().getCurrentUser()) && !loaded.contains(group)) {
            loaded.add(group);
        }
    }

    private void remove(String user, String groupId) {
        EMGroup group = groups.get(groupId);
        if (group != null) {
            group.members.remove(user);
            if (user.equals(EMClient.getInstance().getCurrentUser())) {
                loaded.remove(group);
            }
        }
    }
}
