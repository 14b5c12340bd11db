// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): error of a synchronous SDK call.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String description) {
        super(description);
    }
}
