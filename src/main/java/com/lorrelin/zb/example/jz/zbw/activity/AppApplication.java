/*
 * Application entry point that stores itself in the static instance and reads the saved "agree2"
 * flag. Only when that flag equals "1" does onCreate start the third-party SDKs through csh. csh
 * is public, so it can also run after startup. It starts push with a debug logger and begins X5
 * setup with a callback that only logs.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.tencent.smtt.sdk.QbSdk;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;

public class AppApplication extends Application {
    public static Context context;
    public static AppApplication instance;
    private String agree = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        agree = new LocalData().GetStringData(this, "agree2");
        // Any other stored value, including an empty one, skips all SDK setup in this launch.
        if (agree.equals("1")) {
            csh();
        }
    }

    /**
     * 第三方SDK初始化
     */
    public void csh() {
        // 初始化推送
        PushManager.getInstance().initialize(this);
        // Every push SDK debug line is written to Log.e under the tag "PUSH".
        PushManager.getInstance().setDebugLogger(this, new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                Log.e("PUSH", s);
            }
        });
        //初始化x5sdk
        QbSdk.PreInitCallback pre = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("app", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), pre);
    }

}
