// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served): row holder with view setters and child-click registration.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 一行的视图持有者，按 id 找子视图并设置内容；每个设置方法都返回自身，可以连着写。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** 创建这一行的适配器，子视图点击时回调它的监听 */
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Every call searches with findViewById; the library caches each found view by id.
        return (V) itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        this.<TextView>getView(viewId).setText(value);
        return this;
    }

    /** true 显示，false 隐藏但保留位置（INVISIBLE） */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** true 显示，false 隐藏且不占位置（GONE） */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        this.<ImageView>getView(viewId).setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 点击这些子视图时回调适配器的 OnItemChildClickListener（position 为数据下标）；
     * 这一行没有的 id 直接跳过。
     */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.onItemChildClickListener != null) {
                            adapter.onItemChildClickListener.onItemChildClick(adapter, v, getLayoutPosition() - adapter.headerCount());
                        }
                    }
                });
            }
        }
        return this;
    }
}
