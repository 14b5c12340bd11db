// Stand-in for youth Banner 1.4 (not served): loads one banner image into the view the banner created.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * 轮播图的图片加载器，由使用方实现。
 */
public abstract class ImageLoader {

    /** 把 path 指向的图片显示到 imageView（Banner 新建的 ImageView） */
    public abstract void displayImage(Context context, Object path, View imageView);
}
