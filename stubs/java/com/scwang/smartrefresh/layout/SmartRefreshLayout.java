// Stand-in for SmartRefreshLayout v1 (not served by any registry): wraps one content view; pull down at the top refreshes, pull up at the bottom or scrolling to the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int threshold;
    private final int touchSlop;
    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private int dir;
    private boolean working;
    private boolean atEnd;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            working = false;
            // The content jumps straight back to offset 0, while the library animates the return
            // and first shows a finished state in the header or footer.
            move(0);
        }
    };
    private final OnScrollChangeListener scrollListener = new OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
            boolean end = v.canScrollVertically(-1) && !v.canScrollVertically(1);
            if (end && !atEnd && !working && dir == 0) {
                start(false);
            }
            atEnd = end;
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        watch(content);
    }

    private void watch(View v) {
        if (v instanceof AbsListView || v instanceof ScrollView) {
            v.setOnScrollChangeListener(scrollListener);
        }
        if (v instanceof ViewGroup && !(v instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                watch(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The visible list or scroll view the finger moves, else the content itself. */
    private View target(View v) {
        if (v instanceof AbsListView || v instanceof ScrollView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                View found = child.getVisibility() == VISIBLE ? target(child) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return v == content ? v : null;
    }

    /**
     * If no header or footer is set, nothing is drawn while pulling, while the library supplies a
     * default header and footer.
     */
    public void setRefreshHeader(RefreshHeader header) {
        this.header = header;
        addView((View) header, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.TOP));
    }

    public void setRefreshFooter(RefreshFooter footer) {
        this.footer = footer;
        addView((View) footer, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(finish, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(finish, delayed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        onTouchEvent(e);
        return dir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dir == 0 && !working && Math.abs(dy) > touchSlop
                        && !target(content).canScrollVertically(dy > 0 ? -1 : 1)) {
                    dir = dy > 0 ? 1 : -1;
                    downY = e.getY();
                } else if (dir != 0) {
                    move(dir > 0 ? Math.max(0, (int) dy / 2) : Math.min(0, (int) dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dir != 0) {
                    int offset = (int) content.getTranslationY();
                    dir = 0;
                    if (Math.abs(offset) >= threshold) {
                        start(offset > 0);
                    } else {
                        move(0);
                    }
                }
                break;
        }
        return true;
    }

    private void start(boolean refresh) {
        working = true;
        move(refresh ? threshold : -threshold);
        if (refresh) {
            // Neither listener is checked for null, so each must be set before a refresh or load
            // starts. With no refresh listener, the library instead finishes the refresh on its
            // own after a delay.
            refreshListener.onRefresh(this);
        } else {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void move(int offset) {
        content.setTranslationY(offset);
        if (header != null) {
            header.onMoving(Math.max(offset, 0), threshold, working && offset > 0);
        }
        if (footer != null) {
            footer.onMoving(Math.max(-offset, 0), threshold, working && offset < 0);
        }
    }
}
