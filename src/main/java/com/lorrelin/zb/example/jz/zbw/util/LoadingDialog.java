/*
 * Shows a loading dialog with no title on a transparent window. showDialog builds and shows a new
 * dialog on each call, and the static setText changes the label of the dialog built last.
 */
package com.lorrelin.zb.example.jz.zbw.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.lorrelin.zb.example.jz.zbw.R;

// 加载中弹窗
public class LoadingDialog extends Dialog {

    // The label of the dialog made last; setText is static.
    private static TextView tvText;

    private LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This is overwritten on every construction, so setText reaches the newest dialog only,
        // even after that dialog is dismissed.
        tvText = findViewById(R.id.tvLoadingText);
    }

    // Creates the dialog and shows it.
    public static LoadingDialog showDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        return dialog;
    }

    /**
     * Throws NullPointerException if no dialog has been built yet in this process.
     */
    public static void setText(String text) {
        tvText.setText(text);
    }
}
