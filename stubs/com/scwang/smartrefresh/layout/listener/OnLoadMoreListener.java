// Stand-in for SmartRefreshLayout 1.0.5 (not served): listener.OnLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 加载更多监听。
 */
public interface OnLoadMoreListener {

    /** 内容滑到底或在底部上拉松手后开始加载 */
    void onLoadMore(RefreshLayout refreshLayout);
}
