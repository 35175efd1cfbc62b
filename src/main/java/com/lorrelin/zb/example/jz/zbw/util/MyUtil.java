package com.lorrelin.zb.example.jz.zbw.util;

public class MyUtil {

    private static long lastClickTime;

    // True when this click comes less than 500 ms after the last accepted one.
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
