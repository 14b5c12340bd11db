// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): listener told when 2.x data has been migrated.
package com.hyphenate;

public interface EMClientListener {
    void onMigrate2x(boolean success);
}
