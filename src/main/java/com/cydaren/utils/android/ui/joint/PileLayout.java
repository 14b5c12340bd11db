/*
 * Lays children out left to right in one row, each shifted left by a third of its own measured
 * width, skipping GONE children.
 */
package com.cydaren.utils.android.ui.joint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 头像堆叠：子控件排成一行，后一个压住前一个宽度的三分之一。
 */
public class PileLayout extends ViewGroup {

	public PileLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Measures each child with the parent's specs, tracking the right edge reached and the tallest
	 * child, then adds padding.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int left = 0;
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// Three 90 px children step by 60 px each, so the right edges reach 90, 150 and 210,
			// giving 210 plus padding.
			width = Math.max(width, left + child.getMeasuredWidth());
			height = Math.max(height, child.getMeasuredHeight());
			left += child.getMeasuredWidth() - overlap(child);
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	/**
	 * Must advance left the same way onMeasure does, otherwise children would fall outside the
	 * measured width.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Every child is top-aligned at the top padding; shorter children are not centred
			// vertically.
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth() - overlap(child);
		}
	}

	private static int overlap(View child) {
		// Integer division, so a 100 px child overlaps by 33 px and the next starts 67 px later.
		return child.getMeasuredWidth() / 3;
	}

}
