/*
 * Drives a settings screen. It shows the app version and the cache size, and dispatches taps to
 * cache clearing, logout, the feedback, account-removal and complaint screens, and two web pages.
 * onCreate binds the layout fields and fills the two labels. Every later action goes through
 * onViewClicked, which first drops taps that MyUtil.isFastClick flags and then switches on the
 * view id. Logout closes the activities tracked by ActivityManagerApplication, blanks two stored
 * values and opens the login screen.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.util.ActivityManagerApplication;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialog;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialogManager;
import com.lorrelin.zb.example.jz.zbw.util.DataCleanManagerUtils;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SetActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tvHC)
    TextView tvHC;
    @BindView(R.id.rlClear)
    RelativeLayout rlClear;
    @BindView(R.id.tvQuit)
    TextView tvQuit;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvXY)
    TextView tvXY;
    @BindView(R.id.tvYS)
    TextView tvYS;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.rlFK)
    RelativeLayout rlFK;
    @BindView(R.id.etChange)
    EditText etChange;
    @BindView(R.id.tvChange)
    TextView tvChange;
    @BindView(R.id.rlOut)
    RelativeLayout rlOut;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.rlJB)
    RelativeLayout rlJB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Binding must follow setContentView, because the binding searches the window's views for
        // each required id and throws if one is missing.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        // Shows an empty version after the prefix when getAppVersionName fails, since that method
        // returns "" rather than null.
        tvVersion.setText("当前版本号: V " + getAppVersionName(this));
        tvHC.setText(DataCleanManagerUtils.getTotalCacheSize(this));
    }


    /**
     * These eight ids match the eight views the binding class wires to this method. A tap first
     * passes the binding's debounce and then the isFastClick check below.
     */
    @OnClick({R.id.rlClear, R.id.tvQuit, R.id.rlOut, R.id.rlFK, R.id.tvXY, R.id.tvYS, R.id.tvChange, R.id.rlJB})
    public void onViewClicked(View view) {
        if (MyUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.rlOut://点击注销
                startActivity(new Intent(this, OutActivity.class));
                break;
            case R.id.rlFK://意见反馈
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.rlClear://清除缓存
                // The decision uses the label text, not a fresh measurement. Only the exact string
                // "0.00MB", the same one written after clearing, counts as empty and gets the
                // toast.
                if (tvHC.getText().toString().equals("0.00MB")) {
                    Toast.makeText(this, "暂无缓存", Toast.LENGTH_SHORT).show();
                } else {
                    BaseDialog baseDialog = BaseDialogManager.getInstance(this);
                    baseDialog.setMessage("确定要清除缓存吗?");
                    baseDialog.setPositiveButton("确定清除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DataCleanManagerUtils.clearAllCache(SetActivity.this);
                            // The label is set to "0.00MB" instead of being measured again, so a
                            // second tap on rlClear shows the toast rather than the dialog.
                            tvHC.setText("0.00MB");
                            dialog.dismiss();
                        }
                    });
                    baseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    baseDialog.show();
                }
                break;
            case R.id.tvQuit:
                BaseDialog baseDialog = BaseDialogManager.getInstance(this);
                baseDialog.setMessage("确定要退出当前登录账号吗?");
                baseDialog.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The map's keys are copied into a JSONArray and walked by index, so the
                        // loop iterates a snapshot rather than the map's live key set while
                        // activities are destroyed by key.
                        Map<String, Activity> activityMap = ActivityManagerApplication.getDestoryMap();

                        JSONArray jsonArray = new JSONArray(activityMap.keySet());

                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                ActivityManagerApplication.destoryActivity(String.valueOf(jsonArray.get(i)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        LocalData local = new LocalData();
                        // Both "id" and "agree2" are overwritten with empty strings rather than
                        // removed. Readers of LocalData therefore see "" after logout.
                        local.SaveData(SetActivity.this, "id", "");
                        LocalData local2 = new LocalData();
                        local2.SaveData(getApplicationContext(), "agree2", "");
                        Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                baseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                baseDialog.show();
                break;
            case R.id.tvXY://用户协议
                // HFiveActivity receives a WHERE tag ("YHXY" here, "YSZC" for privacy) and the
                // page URL to load.
                Intent intent1 = new Intent(this, HFiveActivity.class);
                intent1.putExtra("WHERE", "YHXY");
                intent1.putExtra("URL", "http://app.example/albums/use.html");
                startActivity(intent1);

                break;
            case R.id.tvYS://隐私政策
                Intent intent2 = new Intent(this, HFiveActivity.class);
                intent2.putExtra("WHERE", "YSZC");
                intent2.putExtra("URL", "http://app.example/albums/privacy.html");
                startActivity(intent2);

                break;
            case R.id.tvChange:
                // Only a zero-length text triggers the toast; a text of spaces is not equal to ""
                // and passes.
                if (etChange.getText().toString().equals("")) {
                    Toast.makeText(this, "不可为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rlJB:
                startActivity(new Intent(this, ComplainActivity.class));
                break;
        }
    }

    /**
     * [获取应用程序版本名称信息]
     *
     * @return 当前应用的版本名称
     */
    public static String getAppVersionName(Context context) {
        // Starts as "" so that both a failed lookup and a missing name yield "". The method never
        // returns null.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks for the basic package info, which is enough to read versionName.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            // Any exception, including the package not being found, is logged and falls through to
            // return the initial "".
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
}
