// Stand-in for SmartRefreshLayout v1 (not served by any registry): a plain text header with the last refresh time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends TextView implements RefreshHeader {
    /**
     * This starts false here, while the library shows the last time by default. The time is also
     * kept only in memory, so it is lost between launches, while the library saves it.
     */
    private boolean enableLastTime;
    private boolean wasWorking;
    private Date lastTime;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(INVISIBLE);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        return this;
    }

    @Override
    public void onMoving(int offset, int threshold, boolean working) {
        if (wasWorking && !working) {
            lastTime = new Date();
        }
        wasWorking = working;
        String text = working ? "正在刷新..." : offset >= threshold ? "释放立即刷新" : "下拉可以刷新";
        if (enableLastTime && lastTime != null) {
            text += "\n上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.getDefault()).format(lastTime);
        }
        setText(text);
        setTranslationY(offset - threshold);
        setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }
}
