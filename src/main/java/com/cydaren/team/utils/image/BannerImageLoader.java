/*
 * Adapts the banner library's image-loading hook to ImageLoader2 and casts the view it receives to
 * ImageView, so every banner page view must be an ImageView.
 */
package com.cydaren.team.utils.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cydaren.utils.android.util.ImageLoader2;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        ImageLoader2.load(context, path, (ImageView) imageView);
    }
}
