/*
 * Sends a complaint typed by the user. A tap on tvSend passes through a fast-click filter and an
 * empty-text check, then posts the logged-in user id and the text to the "app/complain" path. Only
 * a JSON reply whose "msg" is "success" shows a confirmation and closes the screen; every other
 * outcome leaves it open.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvSend)
    TextView tvSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tvSend)
    public void onClick() {
        if (MyUtil.isFastClick()) {
            return;
        }
        // Only exactly empty input is rejected; whitespace such as "   " passes and is sent.
        if (etContent.getText().toString().equals("")) {
            Toast.makeText(this, "请输入举报内容", Toast.LENGTH_SHORT).show();
            return;
        }

        // Uses the same "id" key that ChangeBabyActivity writes when the active child is switched.
        String id_login = new LocalData().GetStringData(this, "id");
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", id_login);
        maps.put("content", etContent.getText().toString());
        Log.e("举报maps===", String.valueOf(maps));
        // The path is appended with no separator, so the base value from Constant must end with
        // "/".
        HttpClient.post(this, new Constant().GetStringData(getApplicationContext(), "") + "app/complain",
                maps, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String jsonString) {
                        super.onSuccess(jsonString);
                        // An empty reply is ignored and the screen stays open.
                        if (!TextUtils.isEmpty(jsonString)) {
                            try {
                                Log.e("举报===", jsonString);
                                JSONObject object = new JSONObject(jsonString);
                                // getString throws if "msg" is absent, and that is caught below.
                                // Any other value leaves the screen open with no message.
                                if (object.getString("msg").equals("success")) {
                                    Toast.makeText(ComplainActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                                    finish();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        super.onFailure(request, e);
                    }
                });


    }
}
