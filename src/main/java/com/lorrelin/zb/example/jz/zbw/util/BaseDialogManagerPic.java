package com.lorrelin.zb.example.jz.zbw.util;

import android.content.Context;

public class BaseDialogManagerPic {

    // A new dialog on every call.
    public static BaseDialogPic getInstance(Context context) {
        return new BaseDialogPic(context);
    }
}
