// Stand-in for SmartRefreshLayout 1.0.5 (not served): listener.OnLoadMoreListener under its scrambled name d.b.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.l;

/**
 * 加载更多监听（OnLoadMoreListener）。
 */
public interface b_2 {

    /** 内容滑到底或在底部上拉松手后开始加载（onLoadMore） */
    void a(l refreshLayout);
}
