/*
 * An EditText that tells a registered callback when back is released while it has focus, before
 * the input method sees the key. The key then goes on to the default handling, so the keyboard
 * still closes.
 */
package com.lorrelin.zb.example.jz.zbw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class BackEditText extends AppCompatEditText {
    private PressBackCallBack callBack;

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(PressBackCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release fires the callback, so one press calls it once; with no callback set,
        // nothing extra happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && callBack != null) {
            callBack.callBack();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface PressBackCallBack {
        void callBack();
    }
}
