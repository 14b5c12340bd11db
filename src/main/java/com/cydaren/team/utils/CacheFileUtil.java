/*
 * Resolves cache file paths and renders bitmaps from two sources: a ZXing QR bit matrix and an
 * off-screen view sized to its own content. Each method is static and returns a new File or a new
 * ARGB_8888 bitmap.
 */
package com.cydaren.team.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;

/**
 * 文件与图片工具
 */
public final class CacheFileUtil {

    private CacheFileUtil() {
    }

    /**
     * 绝对路径直接对应该文件，文件名则对应缓存目录中的文件
     */
    public static File getCacheFile(Context context, String name) {
        File file = new File(name);
        // Example: "/sdcard/a.jpg" is returned as is, while "a.jpg" becomes a.jpg inside the app
        // cache directory.
        return file.isAbsolute() ? file : new File(context.getCacheDir(), name);
    }

    /**
     * 生成黑白二维码图片（调用方不加 logo，logo 参数不用）
     */
    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            // An encoding failure is rethrown unchecked as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Copies the matrix one pixel at a time: set bits become black and all others white, so
        // the bitmap has no transparent pixels.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * 把未显示的 view（如地图标记的布局）按内容大小排版后画成图片
     */
    public static Bitmap viewToBitmap(View view) {
        // UNSPECIFIED lets the view take whatever size its content wants; layout must follow
        // measure so that draw has bounds for the view and its children.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getBitmapFromView(View view) {
        return viewToBitmap(view);
    }
}
