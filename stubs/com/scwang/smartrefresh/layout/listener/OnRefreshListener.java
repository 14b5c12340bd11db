// Stand-in for SmartRefreshLayout 1.0.5 (not served): listener.OnRefreshListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 下拉刷新监听。
 */
public interface OnRefreshListener {

    /** 下拉松手后开始刷新 */
    void onRefresh(RefreshLayout refreshLayout);
}
