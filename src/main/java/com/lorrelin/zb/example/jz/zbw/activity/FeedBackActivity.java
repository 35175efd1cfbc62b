/*
 * Lets the user type feedback and submit it. Tapping tvSend first passes the fast-click check,
 * then rejects empty text. It then posts the current user's id, read from LocalData under the key
 * "id", together with the text to the server's app/feedback endpoint. A reply whose msg is success
 * shows a confirmation and closes the screen.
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

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvSend)
    TextView tvSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tvSend)
    public void onViewClicked() {
        //防止快速点击重复触发
        if (MyUtil.isFastClick()) {
            return;
        }
        // Only a fully empty field is rejected; text made of spaces passes and is sent.
        if (etContent.getText().toString().equals("")){
          Toast.makeText(FeedBackActivity.this, "请输入反馈意见", Toast.LENGTH_SHORT).show();
          return;
        }
        LocalData localData = new LocalData();
        // The id is read on each tap, so it reflects the cached value at the moment of sending.
        final String userId = localData.GetStringData(this, "id");
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", userId);
        maps.put("content",etContent.getText().toString());
        Log.e("意见反馈maps===", String.valueOf(maps));
        // Constant's value for an empty key is placed directly before app/feedback with nothing in
        // between.
        String serverSiteUrl = new Constant().GetStringData(getApplicationContext(), "");
        HttpClient.post(this, serverSiteUrl + "app/feedback", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An empty body, malformed JSON, a missing msg field or any msg other than success
                // all leave the screen open with no message.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Log.e("意见反馈===", result);
                        JSONObject jsonObject = new JSONObject(result);
                        String msgString = jsonObject.getString("msg");
                        if (msgString.equals("success")) {
                            Toast.makeText(FeedBackActivity.this, "你反馈的意见已提交！", Toast.LENGTH_SHORT).show();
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
