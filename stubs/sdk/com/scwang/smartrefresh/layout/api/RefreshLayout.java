// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (not served by any registry).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);
}
