// Stand-in for MutiImgLoader (not served): merges up to nine bitmaps into one square grid picture.
package com.abbott.mutiimgloader.qq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.abbott.mutiimgloader.call.MergeCallBack;

import java.util.List;

/**
 * 群头像式合成：1 张铺满，2~4 张排成 2×2，5~9 张排成 3×3（多于 9 张只取前 9 张），整体在方图里上下居中。
 */
public class QqMerge implements MergeCallBack {

    @Override
    public Bitmap merge(List<Bitmap> bitmaps, Context context, ImageView imageView) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = imageView.getWidth() > 0 ? imageView.getWidth() : (int) (48 * density);
        int gap = (int) density;
        int count = Math.min(bitmaps.size(), 9);
        int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        int cell = size / columns;
        int top = (size - rows * cell) / 2;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(0xFFDDDDDD);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < count; i++) {
            int left = i % columns * cell;
            int y = top + i / columns * cell;
            canvas.drawBitmap(bitmaps.get(i), null, new Rect(left + gap, y + gap, left + cell - gap, y + cell - gap), paint);
        }
        return result;
    }

    @Override
    public String getMark() {
        return "qq";
    }
}
