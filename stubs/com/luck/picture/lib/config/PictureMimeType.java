// Stand-in for PictureSelector 2.x (the served build needs androidx versions aapt v1 rejects): media type codes.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
