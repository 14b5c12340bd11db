package com.cydaren.team.helper;

import android.graphics.Bitmap;

import com.google.a.j;

public class BitmapLuminanceSource extends j {

    private byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        this.luminances = new byte[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, g(), 0, 0, g(), h());
        for (int i = 0; i < pixels.length; i++) {
            // The byte cast keeps only the low 8 bits of each packed ARGB pixel, so 0xFF3366CC
            // becomes 0xCC.
            luminances[i] = (byte) pixels[i];
        }
    }

    @Override
    public byte[] a() {
        return luminances;
    }

    @Override
    public byte[] a(int y, byte[] row) {
        // Copies g() bytes from offset y * g(). With g() = 100 and y = 2 that is bytes 200 to 299,
        // so row must hold at least g() bytes.
        System.arraycopy(luminances, y * g(), row, 0, g());
        return row;
    }
}
