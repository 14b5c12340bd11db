// Stand-in for PictureSelector 2.x (the served build needs androidx versions aapt v1 rejects): selection modes.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** One tap picks one image. */
    public static final int SINGLE = 1;
    /** Images are ticked, then 完成 returns them. */
    public static final int MULTIPLE = 2;
}
