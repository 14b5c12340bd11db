/*
 * Adds no behavior to LinearLayoutManager; the constructor passes orientation and reverseLayout
 * straight through.
 */
package com.cydaren.team.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 放在滚动视图中的列表用的 LinearLayoutManager：列表按全部条目的高度测量（自动测量），由外层滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
