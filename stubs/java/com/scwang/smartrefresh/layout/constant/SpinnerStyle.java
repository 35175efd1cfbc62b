// Stand-in for SmartRefreshLayout v1 (not served by any registry): how the footer appears.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
