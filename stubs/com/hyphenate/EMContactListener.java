// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): listener of contact invitations.
package com.hyphenate;

public interface EMContactListener {
    void onContactInvited(String username, String reason);
}
