// Stand-in for PictureSelector 2.x (the served build needs androidx versions aapt v1 rejects): a picked image.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Nothing is cropped or compressed: when enableCrop/compress was asked, the cut and compress
 * paths are the picked file itself.
 */
public class LocalMedia implements Serializable {
    private final String path;
    private final String mimeType;
    private final boolean cut;
    private final boolean compressed;

    public LocalMedia(String path, String mimeType, boolean cut, boolean compressed) {
        this.path = path;
        this.mimeType = mimeType;
        this.cut = cut;
        this.compressed = compressed;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cut ? path : null;
    }

    public String getCompressPath() {
        return compressed ? path : null;
    }

    /**
     * e.g. image/png, from the file name.
     */
    public String getMimeType() {
        return mimeType;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
