// Stand-in for SmartRefreshLayout v1 (not served by any registry): a footer shown while pulling up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
    /** offset: pixels pulled up; threshold: pull needed to load more; working: loading now. */
    void onMoving(int offset, int threshold, boolean working);
}
