// Stand-in for SmartRefreshLayout 1.0.5 (not served): listener.OnRefreshListener under its scrambled name d.d.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.l;

/**
 * 下拉刷新监听（OnRefreshListener）。
 */
public interface d {

    /** 下拉松手后开始刷新（onRefresh） */
    void b(l refreshLayout);
}
