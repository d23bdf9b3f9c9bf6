// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by Maven Central):
// the refresh layout as its listener sees it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(boolean success);
}
