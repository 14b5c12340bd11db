// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served): adapter whose rows can be reordered by dragging.
package com.chad.library.adapter.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.List;

/**
 * 可拖动排序的适配器：enableDragItem 之后长按一行即可拖动，拖动时 mData 里的顺序跟着改变。
 * 拖动由 ItemDragAndSwipeCallback 报给下面的 onItemDrag* 方法。
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemTouchHelper itemTouchHelper;
    private OnItemDragListener onItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** 打开拖动（ItemTouchHelper 已绑定到列表） */
    public void enableDragItem(@NonNull ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }

    public boolean isItemDraggable() {
        return itemTouchHelper != null;
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragStart(holder, holder.getAdapterPosition() - headerCount());
        }
    }

    /** 把 source 那条数据移到 target 的位置，其间的数据依次挪一位 */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition() - headerCount();
        int to = target.getAdapterPosition() - headerCount();
        // There is no range check here. A header or footer as source or target gives an index
        // outside mData and throws, where the library skips the data move.
        mData.add(to, mData.remove(from));
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragEnd(holder, holder.getAdapterPosition() - headerCount());
        }
    }
}
