// Stand-in for SmartRefreshLayout 1.0.5 (not served): api.RefreshLayout.
package com.scwang.smartrefresh.layout.api;

/**
 * 刷新布局交给监听的接口。
 */
public interface RefreshLayout {

    /** 结束加载并标记没有更多数据，刷新之前不再加载更多 */
    void finishLoadMoreWithNoMoreData();

    /** 结束加载更多 */
    void finishLoadMore();

    /** 结束刷新 */
    void finishRefresh();
}
