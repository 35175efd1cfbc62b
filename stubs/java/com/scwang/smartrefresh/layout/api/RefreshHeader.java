// Stand-in for SmartRefreshLayout v1 (not served by any registry): a header shown while pulling down.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    /** offset: pixels pulled; threshold: pull needed to refresh; working: refreshing now. */
    void onMoving(int offset, int threshold, boolean working);
}
