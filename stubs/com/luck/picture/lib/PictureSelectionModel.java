// Stand-in for PictureSelector 2.x (the served build needs androidx versions aapt v1 rejects): the options of one album request.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * Options are carried to PictureSelectorActivity as extras named like the methods. The album has
 * no grid, preview, camera, zoom or crop screen, so the options for those change nothing.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class);
    }

    public PictureSelectionModel maxSelectNum(int max) {
        intent.putExtra("maxSelectNum", max);
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        intent.putExtra("minSelectNum", min);
        return this;
    }

    /**
     * PictureConfig.SINGLE or MULTIPLE.
     */
    public PictureSelectionModel selectionMode(int mode) {
        intent.putExtra("selectionMode", mode);
        return this;
    }

    /**
     * Marks the picks as cut: getCutPath() gives the picked file, uncropped.
     */
    public PictureSelectionModel enableCrop(boolean crop) {
        intent.putExtra("enableCrop", crop);
        return this;
    }

    /**
     * Marks the picks as compressed: getCompressPath() gives the picked file, uncompressed.
     */
    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra("compress", compress);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoom) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean eggs) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyle) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    /**
     * Opens the album; the picks come back to onActivityResult(requestCode, RESULT_OK, data).
     */
    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
