/*
 * Builds the context menu info for a long press on a list item. showContextMenuForChild records
 * the adapter position of the item that holds the pressed view, then lets the usual menu flow
 * continue, and getContextMenuInfo returns that record.
 */
package com.cydaren.team.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 长按条目弹出上下文菜单的 RecyclerView，菜单信息中带有被长按条目的位置
 */
public class RecyclerViewWithContextMenu extends RecyclerView {

    /**
     * Holds the info from the latest long press; it is null before the first one.
     */
    private MenuInfo menuInfo;

    public RecyclerViewWithContextMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        View itemView = findContainingItemView(originalView);
        // A view that is not inside any item gives NO_POSITION (-1).
        menuInfo = new MenuInfo(itemView == null ? NO_POSITION : getChildAdapterPosition(itemView));
        return super.showContextMenuForChild(originalView);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return menuInfo;
    }

    public static class MenuInfo implements ContextMenu.ContextMenuInfo {

        private final int position;

        public MenuInfo(int position) {
            this.position = position;
        }

        /**
         * 被长按条目的位置，找不到时为 -1
         */
        public int getPosition() {
            return position;
        }
    }
}
