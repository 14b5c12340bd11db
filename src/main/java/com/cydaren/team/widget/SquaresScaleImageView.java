/*
 * Makes the image view square by measuring with the width spec in both directions, so the height
 * gets the same constraint as the width.
 */
package com.cydaren.team.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 正方形图片：高度等于宽度
 */
public class SquaresScaleImageView extends AppCompatImageView {

    public SquaresScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
