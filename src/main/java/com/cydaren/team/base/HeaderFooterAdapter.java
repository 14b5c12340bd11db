/*
 * Wraps an inner adapter and appends footer views after its items. Positions below the inner count
 * go to the inner adapter for view type, creation and binding. Later positions are footers, each
 * given its own view type counted up from Integer.MIN_VALUE and wrapped in a plain ViewHolder
 * around the stored view.
 */
package com.cydaren.team.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装另一个适配器，在它的条目后面加上底部 view（如“添加图片”格子）
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 底部 view 的类型从这里开始，依次加一
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    /**
     * A View can have only one parent, so adding the same one twice would break, and duplicates
     * are skipped.
     */
    private final List<View> footerViews = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public HeaderFooterAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
    }

    /**
     * 加入底部 view，已加入时不重复加入
     */
    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        // Refreshes only when the view was actually present.
        if (footerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count = inner.getItemCount();
        // Example: with 3 inner items, position 4 is the second footer, of type MIN_VALUE + 1.
        return position < count ? inner.getItemViewType(position) : TYPE_FOOTER + position - count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The range check separates footer types from inner types, and any other value goes to the
        // inner adapter.
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
            return new RecyclerView.ViewHolder(footerViews.get(viewType - TYPE_FOOTER)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding because their view is already built.
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Forwarding lets an inner BaseRecyclerAdapter capture the RecyclerView it needs for
        // inflation and click callbacks.
        inner.onAttachedToRecyclerView(recyclerView);
    }
}
