// Stand-in for SmartRefreshLayout 1.0.5 (not served): listener.OnRefreshLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

/**
 * 同时监听刷新和加载更多。
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
