// Stand-in for Umeng share SDK 7.x (not served; needs the Umeng service and the platforms' apps): the picture of a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public enum CompressStyle { SCALE }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    /** No platform receives a share here, so the picture's address is not kept. */
    public UMImage(Context context, String imageUrl) {
    }
}
