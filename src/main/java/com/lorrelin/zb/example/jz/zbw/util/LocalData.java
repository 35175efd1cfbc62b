package com.lorrelin.zb.example.jz.zbw.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// 本地存储
public class LocalData {

    public boolean SaveData(Context context, String name_string, String string) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(name_string, string);
        editor.commit();
        return true;
    }

    // A missing key comes back as "".
    public String GetStringData(Context context, String name_string) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(name_string, "");
    }
}
