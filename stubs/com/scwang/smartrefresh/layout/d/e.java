// Stand-in for SmartRefreshLayout 1.0.5 (not served): listener.OnRefreshLoadMoreListener under its scrambled name d.e.
package com.scwang.smartrefresh.layout.d;

/**
 * 同时监听刷新和加载更多（OnRefreshLoadMoreListener）。
 */
public interface e extends d, b_2 {
}
