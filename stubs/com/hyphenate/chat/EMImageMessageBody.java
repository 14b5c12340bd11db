// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): picture content of a message, kept as its local file.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final File image;

    public EMImageMessageBody(File image) {
        this.image = image;
    }

    public String getLocalUrl() {
        return image.getAbsolutePath();
    }
}
