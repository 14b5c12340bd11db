// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
