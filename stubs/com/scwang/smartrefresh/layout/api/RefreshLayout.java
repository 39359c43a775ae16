// Stand-in for SmartRefreshLayout's RefreshLayout interface: the calls the app makes on the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean autoRefresh();

    void finishRefresh();

    void finishLoadMore();
}
