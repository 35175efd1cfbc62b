/*
 * A PopupWindow built through its Builder, which fixes the content view, the size and whether a
 * touch outside closes the window. showAtAnchorView places the window around an anchor view using
 * the content's measured height.
 */
package com.lorrelin.zb.example.jz.zbw.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

// 锚定在某个View旁的弹出菜单
public class SmartPopupWindow extends PopupWindow {

    private SmartPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    // verticalPos: 0 centre, 1 above, 2 below the anchor; horizontalPos: 0 centre, 1 left of, 2 right of it.
    public void showAtAnchorView(View anchor, int verticalPos, int horizontalPos) {
        // The popup is not shown yet, so its height is found by measuring the content at the
        // window's exact width with unbounded height.
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int height = getContentView().getMeasuredHeight();
        // showAsDropDown offsets count from the anchor's bottom-left corner. Example: anchor 100
        // high, content 60 high: below gives y 0, above gives -160 (popup bottom at the anchor's
        // top), centre gives -80 (both centres level). Any value other than 1 or 2 centres.
        int y = verticalPos == 2 ? 0 : verticalPos == 1 ? -(anchor.getHeight() + height) : -(anchor.getHeight() + height) / 2;
        // Example: anchor 120 wide, window 200 wide: centre gives x -40, left gives -200 (window's
        // right edge at the anchor's left), right gives 120. Any value other than 0 or 1 acts as
        // right.
        int x = horizontalPos == 0 ? (anchor.getWidth() - getWidth()) / 2 : horizontalPos == 1 ? -getWidth() : anchor.getWidth();
        showAsDropDown(anchor, x, y);
    }

    public static class Builder {

        private final View contentView;
        private boolean outsideTouchDismiss;
        private int width;
        private int height;

        private Builder(View contentView) {
            this.contentView = contentView;
        }

        public static Builder build(Activity activity, View contentView) {
            return new Builder(contentView);
        }

        public Builder setOutsideTouchDismiss(boolean dismiss) {
            outsideTouchDismiss = dismiss;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public SmartPopupWindow createPopupWindow() {
            // If setSize was never called, width and height are still 0 and the window is built 0
            // by 0.
            SmartPopupWindow window = new SmartPopupWindow(contentView, width, height);
            // The transparent background, outside-touchable and focusable flags are set together,
            // so a touch outside dismisses the window without drawing a frame. Without this option
            // the window keeps PopupWindow's defaults.
            if (outsideTouchDismiss) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setOutsideTouchable(true);
                window.setFocusable(true);
            }
            return window;
        }
    }
}
