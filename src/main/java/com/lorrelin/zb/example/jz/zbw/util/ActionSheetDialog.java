/*
 * Builds a bottom-anchored dialog of tappable text rows above a Cancel view. builder() creates the
 * Dialog, loads the layout, wires Cancel to dismiss and sizes the window full width at content
 * height. Every other method uses the dialog or container it creates, so builder() must run first
 * or they throw NullPointerException. The setters return this for chaining, ending with show().
 */
package com.lorrelin.zb.example.jz.zbw.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelin.zb.example.jz.zbw.R;

// 底部选项弹窗：选项列表 + 取消
public class ActionSheetDialog {

    private final Context context;
    private Dialog dialog;
    private LinearLayout llContent;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * A second call builds a fresh dialog and container, dropping any rows added before it.
     */
    public ActionSheetDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_action_sheet);
        llContent = dialog.findViewById(R.id.llSheetContent);
        dialog.findViewById(R.id.tvSheetCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    // Items show in call order; a tap closes the sheet, then calls the listener with the item's index.
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Counts the rows already in the container before this one is added, so with an empty
        // container the first item gets 0, the next 1.
        final int which = llContent.getChildCount();
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(color.color);
        // 18 is taken as sp, TextView's default unit.
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        // Row height is 50dp in pixels, cut to an int: at density 2.625 that is 131.25, stored as
        // 131.
        llContent.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * context.getResources().getDisplayMetrics().density));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public enum SheetItemColor {
        /**
         * Both values carry FF alpha, so the text is fully opaque.
         */
        Blue(0xFF037BFF), Gray(0xFF8F8F8F);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
