/*
 * Centers the left icon and the text together: content is drawn start-aligned, and the canvas is
 * first shifted right by half the unused width.
 */
package com.cydaren.team.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 左侧图标和文字一起居中显示的 TextView
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Start gravity is required, because the shift in onDraw assumes drawing begins at the
        // left padding.
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        float bodyWidth = getPaint().measureText(getText().toString())
                + (left == null ? 0 : left.getIntrinsicWidth() + getCompoundDrawablePadding());
        // Example: 300px of content width, 100px of text and a 20px icon with 8px padding give a
        // body of 128 and a shift of (300 − 128) / 2 = 86.
        canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        super.onDraw(canvas);
    }
}
