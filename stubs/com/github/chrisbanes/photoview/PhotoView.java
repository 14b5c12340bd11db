// Stand-in for PhotoView 2.x (not served): ImageView that reports where it was tapped.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 看大图用的 ImageView；轻点时把点击位置（相对视图宽高的 0~1）交给 OnPhotoTapListener。
 */
public class PhotoView extends ImageView {

    private float tapX;
    private float tapY;

    public PhotoView(Context context) {
        super(context);
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ratios here are of the whole view. The library measures them against the
                // shown image and reports only taps that land on it.
                listener.onPhotoTap(PhotoView.this, tapX / getWidth(), tapY / getHeight());
            }
        });
    }

    /** 记下按下的位置，轻点算作点击时用它 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            tapX = event.getX();
            tapY = event.getY();
        }
        return super.onTouchEvent(event);
    }
}
