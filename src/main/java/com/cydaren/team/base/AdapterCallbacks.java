/*
 * Holds the two click callback interfaces that BaseRecyclerAdapter calls. Both receive the
 * RecyclerView, the clicked view and the row's adapter position at click time.
 */
package com.cydaren.team.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * BaseRecyclerAdapter 的点击回调
 */
public final class AdapterCallbacks {

    private AdapterCallbacks() {
    }

    /**
     * 点击整行
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    /**
     * 点击行内注册过的子 view
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(RecyclerView parent, View view, int position);
    }
}
