/*
 * Supplies the per-cell parts that NineGridImageView calls: a new ImageView for each image, the
 * display of each item, and a click hook that does nothing unless overridden. Only onDisplayImage
 * must be implemented.
 */
package com.cydaren.team.widget;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格图片的适配器：加载图片、生成格子里的 ImageView、处理点击
 */
public abstract class NineGridImageAdapter<T> {

    /**
     * 把 item 对应的图片显示到 imageView
     */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T item);

    /**
     * 生成一个格子的 ImageView（居中裁剪）
     */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * 点击第 index 张图片，默认不处理
     */
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {
    }
}
