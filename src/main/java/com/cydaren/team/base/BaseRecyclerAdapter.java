/*
 * Generic RecyclerView adapter base that owns the item list and wires up click listeners.
 * Subclasses create BaseViewHolder2 rows, which inflate their layout and bind a position.
 * onBindViewHolder calls bind, then attaches the row listener and one listener for each registered
 * child id. A listener reaches only rows bound after it was set.
 */
package com.cydaren.team.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：保存数据列表，行由子类的 BaseViewHolder2 绑定，
 * 支持整行点击和行内子 view 点击。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<T> data = new ArrayList<>();
    /**
     * Captured in onAttachedToRecyclerView and used as the inflation parent and the parent passed
     * to callbacks; it stays null before attachment.
     */
    private RecyclerView recyclerView;
    private AdapterCallbacks.OnItemClickListener onItemClickListener;
    /**
     * Keyed by child view id, so registering the same id again replaces its listener.
     */
    private final SparseArray<AdapterCallbacks.OnItemChildClickListener> childClickListeners = new SparseArray<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the live list, so changing it directly needs a matching notify call.
     */
    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * 使用给定的列表作为数据（不复制），null 视为空列表
     */
    public void setData(List<T> list) {
        // The caller's list and the adapter share one object, so add and remove here also change
        // the caller's list.
        data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /**
     * A null list only triggers a refresh.
     */
    public void addAll(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        addAll(list);
    }

    public void add(T item) {
        data.add(item);
        // Notifies just the new last row instead of redrawing everything.
        notifyItemInserted(data.size() - 1);
    }

    public void remove(int position) {
        // Positions outside 0..size-1 throw IndexOutOfBoundsException.
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(int position) {
        remove(position);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterCallbacks.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * 点击每行中 id 为 viewId 的子 view 时通知 listener
     */
    public void setOnItemChildClickListener(int viewId, AdapterCallbacks.OnItemChildClickListener listener) {
        childClickListeners.put(viewId, listener);
    }

    public void addChildClickListener(int viewId, AdapterCallbacks.OnItemChildClickListener listener) {
        setOnItemChildClickListener(viewId, listener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder2) holder).bind(position);
        // Listeners read getAdapterPosition at click time, so a row that moved reports its current
        // position, and a removed row reports NO_POSITION (-1).
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(recyclerView, v, holder.getAdapterPosition()));
        }
        for (int i = 0; i < childClickListeners.size(); i++) {
            final AdapterCallbacks.OnItemChildClickListener listener = childClickListeners.valueAt(i);
            // Rows without a view of that id are skipped, so one adapter can register ids that
            // only some layouts contain.
            View child = holder.itemView.findViewById(childClickListeners.keyAt(i));
            if (child != null) {
                child.setOnClickListener(v -> listener.onItemChildClick(recyclerView, v, holder.getAdapterPosition()));
            }
        }
    }

    /**
     * 行的 ViewHolder：构造时按布局 id 填充行 view，bind 时绑定第 position 条数据
     */
    public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {

        public BaseViewHolder2(int layoutId) {
            // Inflates against recyclerView without attaching, so the row gets the parent's layout
            // params, which requires the adapter to be attached before holders are created.
            super(LayoutInflater.from(context).inflate(layoutId, recyclerView, false));
        }

        /**
         * Called on every bind, so it must set every view state a recycled row may still carry.
         */
        public abstract void bind(int position);

        /**
         * The cast is unchecked, so a wrong view type fails with ClassCastException where the
         * caller assigns the result.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            return (V) itemView.findViewById(id);
        }

        public View findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
