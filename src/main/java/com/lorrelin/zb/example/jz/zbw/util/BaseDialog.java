/*
 * A Dialog subclass that loads a layout without a title bar and with a transparent window, then
 * finds the message, positive and negative text views by id for setMessage and the button setters
 * to fill. Subclasses pass their own layout through the protected constructor; it must contain all
 * three ids, or the setters fail on a null view.
 */
package com.lorrelin.zb.example.jz.zbw.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorrelin.zb.example.jz.zbw.R;

// 确认弹窗：提示文字 + 确定/取消
public class BaseDialog extends Dialog {

    private TextView tvMessage;
    private TextView tvPositive;
    private TextView tvNegative;

    public BaseDialog(Context context) {
        this(context, R.layout.dialog_base);
    }

    protected BaseDialog(Context context, int layout) {
        super(context);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvMessage = findViewById(R.id.tvDialogMessage);
        tvPositive = findViewById(R.id.tvDialogPositive);
        tvNegative = findViewById(R.id.tvDialogNegative);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(tvPositive, text, listener, BUTTON_POSITIVE);
    }

    // The negative button stays hidden until it is set.
    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(tvNegative, text, listener, BUTTON_NEGATIVE);
    }

    private void setButton(TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does not dismiss the dialog; the listener must call dismiss itself.
                // Setting the same button a second time replaces its text and listener.
                listener.onClick(BaseDialog.this, which);
            }
        });
    }
}
