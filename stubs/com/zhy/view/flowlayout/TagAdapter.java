// Stand-in for hongyang FlowLayout (not served): supplies one tag view per data item.
package com.zhy.view.flowlayout;

import android.view.View;

/**
 * 标签数据和标签视图的来源。
 */
public abstract class TagAdapter<T> {

    final T[] datas;

    public TagAdapter(T[] datas) {
        this.datas = datas;
    }

    /** 第 position 个标签的视图 */
    public abstract View getView(FlowLayout parent, int position, T t);
}
