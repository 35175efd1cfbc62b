// Stand-in for SmartRefreshLayout v1 (not served by any registry): a plain text footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView implements RefreshFooter {
    private SpinnerStyle style;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(INVISIBLE);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        this.style = style;
        return this;
    }

    @Override
    public void onMoving(int offset, int threshold, boolean working) {
        // Only text is shown, with no arrow or progress icon. The library's "加载完成" text after a
        // finished load is also missing.
        setText(working ? "正在加载..." : offset >= threshold ? "释放立即加载" : "上拉加载更多");
        if (style == SpinnerStyle.Scale) {
            setPivotY(threshold);
            setScaleY(Math.min(1f, offset / (float) threshold));
        } else {
            setTranslationY(threshold - offset);
        }
        setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }
}
