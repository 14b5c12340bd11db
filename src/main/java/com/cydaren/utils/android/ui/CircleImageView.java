/*
 * Clips an ImageView to the circle inscribed in its bounds, rebuilt on every size change and
 * applied before each draw.
 */
package com.cydaren.utils.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片居中裁剪后只画出控件内切圆以内的部分。
 */
public class CircleImageView extends ImageView {

	private final Path circle = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		circle.reset();
		// For a 200 by 120 view this gives a circle centred at 100, 60 with radius 60.
		circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Clipping before super.onDraw confines the image drawing to the circle.
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}

}
