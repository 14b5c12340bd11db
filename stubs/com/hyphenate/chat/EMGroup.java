// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): a chat group; a group is made when someone first joins it or the app's server names it, and is named by its id until then.
package com.hyphenate.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    String name;
    final Set<String> members = new LinkedHashSet<>();

    EMGroup(String groupId) {
        this.groupId = groupId;
        name = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return name;
    }
}
