// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served): item that names its own view type.
package com.chad.library.adapter.base.entity;

/**
 * 多布局列表里的一条数据。
 */
public interface MultiItemEntity {

    /** 这条数据使用的视图类型（对应 addItemType 登记的布局） */
    int getItemType();
}
