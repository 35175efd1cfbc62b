// Stand-in for SmartRefreshLayout v1 (not served by any registry): called on pull-up or end-of-list load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
