// Stand-in for MutiImgLoader (not served): how several loaded bitmaps become one picture.
package com.abbott.mutiimgloader.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.List;

/**
 * 多图合成方式。
 */
public interface MergeCallBack {

    /** 把按顺序加载好的图片合成一张，用来显示到 imageView */
    Bitmap merge(List<Bitmap> bitmaps, Context context, ImageView imageView);

    /** 合成方式的标记 */
    String getMark();
}
