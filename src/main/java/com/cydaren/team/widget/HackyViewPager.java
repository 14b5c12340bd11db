/*
 * Swallows an IllegalArgumentException thrown by ViewPager while intercepting multi-touch and
 * reports no interception, so the event stays with the child view, such as a zoomable image.
 */
package com.cydaren.team.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片预览用的 ViewPager：双指缩放图片时 ViewPager 可能抛出 pointerIndex 越界，忽略这次拦截
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
