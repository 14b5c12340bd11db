// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): chat options; the app only declares a field of this type.
package com.hyphenate.chat;

public class EMOptions {
}
