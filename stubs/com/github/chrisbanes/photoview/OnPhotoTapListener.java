// Stand-in for PhotoView 2.x (not served): tap callback of PhotoView.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * 轻点图片的回调。
 */
public interface OnPhotoTapListener {

    /** x、y 为点击位置相对视图宽、高的比例（0~1） */
    void onPhotoTap(ImageView view, float x, float y);
}
