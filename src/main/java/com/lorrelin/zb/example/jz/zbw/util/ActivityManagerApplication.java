/*
 * Keeps a static key-to-Activity map so any caller can finish an activity by key. Adding under a
 * key already in use replaces the old entry, and destoryActivity only calls finish, so an entry
 * stays, still holding its Activity, until removeActivity drops it.
 */
package com.lorrelin.zb.example.jz.zbw.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

// 打开中的Activity，用于一次关闭全部
public class ActivityManagerApplication {

    private static final Map<String, Activity> destoryMap = new HashMap<>();

    public static void addActivity(Activity activity, String key) {
        destoryMap.put(key, activity);
    }

    public static void removeActivity(String key) {
        destoryMap.remove(key);
    }

    public static Map<String, Activity> getDestoryMap() {
        return destoryMap;
    }

    public static void destoryActivity(String key) {
        Activity activity = destoryMap.get(key);
        if (activity != null) {
            activity.finish();
        }
    }
}
