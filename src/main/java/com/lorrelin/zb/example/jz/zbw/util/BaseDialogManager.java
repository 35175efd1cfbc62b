package com.lorrelin.zb.example.jz.zbw.util;

import android.content.Context;

public class BaseDialogManager {

    // A new dialog on every call.
    public static BaseDialog getInstance(Context context) {
        return new BaseDialog(context);
    }
}
