// Stand-in for MutiImgLoader (not served): loads several images through Glide and shows them merged in one ImageView.
package com.abbott.mutiimgloader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.abbott.mutiimgloader.call.MergeCallBack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Arrays;
import java.util.List;

/**
 * 多图加载：先显示默认图，全部图片加载完后显示合成图。列表里复用的 ImageView 只显示它最后一次要求的合成图。
 */
public class JImageLoader {

    private final Context context;
    private int defaultPic;

    public JImageLoader(Context context) {
        this.context = context;
    }

    /** 图片加载完之前显示的默认图 */
    public void configDefaultPic(int defaultPic) {
        this.defaultPic = defaultPic;
    }

    public void displayImages(List<String> urls, final ImageView imageView, final MergeCallBack mergeCallBack) {
        final String key = mergeCallBack.getMark() + urls;
        imageView.setTag(key);
        imageView.setImageResource(defaultPic);
        final Bitmap[] bitmaps = new Bitmap[urls.size()];
        final int[] loaded = {0};
        for (int i = 0; i < urls.size(); i++) {
            final int index = i;
            Glide.with(context).asBitmap().load(urls.get(i)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    bitmaps[index] = resource;
                    if (++loaded[0] == bitmaps.length && key.equals(imageView.getTag())) {
                        imageView.setImageBitmap(mergeCallBack.merge(Arrays.asList(bitmaps), context, imageView));
                    }
                }
            });
        }
    }
}
