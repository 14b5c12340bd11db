// Stand-in for SmartRefreshLayout 1.0.5 (not served): api.RefreshLayout under its scrambled name a.l.
package com.scwang.smartrefresh.layout.a;

/**
 * 刷新布局交给监听的接口（RefreshLayout）。
 */
public interface l {

    /** 结束加载并标记没有更多数据（finishLoadMoreWithNoMoreData），刷新之前不再加载更多 */
    void A();

    /** 结束加载更多（finishLoadMore） */
    void B();

    /** 结束刷新（finishRefresh） */
    void C();
}
