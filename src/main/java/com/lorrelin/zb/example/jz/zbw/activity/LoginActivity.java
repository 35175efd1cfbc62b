/*
 * Runs the phone-and-SMS-code login. getCode checks the number, locks tvGetCode behind a
 * one-minute countdown and posts the account to app/getSmscode; a refusal or failure unlocks the
 * button again. login() is reached only with the agreement box ticked and both fields filled. It
 * posts account and code to app/login, and on a "success" msg it saves the ids taken from the
 * first sf row together with the whole array, then leaves for one of two screens chosen by
 * first_login. Both requests use a base address read through Constant.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrelin.zb.example.jz.zbw.MainActivity;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login by phone and SMS code. The rows of the answer are stored as "sf" for ChangeBabyActivity;
 * the first row becomes the current user.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.ivChoice)
    ImageView ivChoice;
    @BindView(R.id.tvXY)
    TextView tvXY;
    @BindView(R.id.tvYS)
    TextView tvYS;
    @BindView(R.id.tv_cover)
    TextView tvCover;

    /**
     * Starts false, and onViewClicked tests it before the field checks, so login() cannot run
     * until ivChoice has been tapped an odd number of times.
     */
    private boolean isAgree = false;

    /**
     * A 60,000 ms countdown that ticks every 1,000 ms. onTick shows whole seconds left by integer
     * division, so 59,400 ms left shows 59. onFinish unlocks the button after the full minute
     * unless resetGetCode cancels it first.
     */
    private CountDownTimer timeCount = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setText((millisUntilFinished / 1000) + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("重获验证码");
            tvGetCode.setClickable(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tvGetCode, R.id.tvLogin, R.id.ivChoice, R.id.tvXY, R.id.tvYS})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvGetCode:
                String phone = etPhone.getText().toString();
                // A number passes when it has at least 11 characters and starts with '1'. For
                // example, "13912345678" requests a code, while "0391234567" or any 10-character
                // entry shows a toast instead.
                if (phone.length() >= 11 && phone.startsWith("1")) {
                    getCode(phone);
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvLogin:
                // The checks run in order, so with the box unticked only the agreement toast
                // appears, even when both fields are empty.
                if (!isAgree) {
                    Toast.makeText(this, "请先阅读并同意使用协议和隐私政策", Toast.LENGTH_SHORT).show();
                } else if (etPhone.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (etCode.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
                break;
            case R.id.ivChoice:
                // Each tap flips the flag and swaps the framework checkbox drawable to match it.
                isAgree = !isAgree;
                ivChoice.setImageResource(isAgree ? android.R.drawable.checkbox_on_background
                        : android.R.drawable.checkbox_off_background);
                break;
            case R.id.tvXY://用户协议
                // Both document links open HFiveActivity with a WHERE tag and a URL extra; only
                // the two values differ.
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
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        // The countdown locks the button; a refused or failed request unlocks it again.
        timeCount.start();
        // With clickable false, touches on tvGetCode no longer trigger a click until onFinish or
        // resetGetCode makes it clickable again.
        tvGetCode.setClickable(false);
        Map<String, String> maps = new HashMap<>();
        maps.put("account", phone);
        HttpClient.post(this, new Constant().GetStringData(this, "") + "app/getSmscode", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // An empty answer changes nothing: the countdown keeps running and the button
                // stays locked.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    String mMsg = new JSONObject(response).getString("msg");
                    // Any msg other than "success" is shown as it is and unlocks the button. An
                    // answer without msg throws JSONException, which is only printed, so the
                    // countdown keeps running.
                    if (!mMsg.equals("success")) {
                        Toast.makeText(LoginActivity.this, mMsg, Toast.LENGTH_SHORT).show();
                        resetGetCode();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                resetGetCode();
                Toast.makeText(LoginActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void resetGetCode() {
        // Cancelling first stops a pending onFinish from firing later; the label and clickability
        // then return to their starting state.
        timeCount.cancel();
        tvGetCode.setText("获取验证码");
        tvGetCode.setClickable(true);
    }

    /**
     * 登录
     */
    private void login() {
        Map<String, String> maps = new HashMap<>();
        maps.put("account", etPhone.getText().toString());
        maps.put("smsvercode", etCode.getText().toString());
        HttpClient.post(this, new Constant().GetStringData(this, "") + "app/login", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String mMsg = object.getString("msg");
                    if (mMsg.equals("success")) {
                        // data is read as text and parsed again, so this works whether it arrives
                        // as a nested object or as a JSON string.
                        JSONArray sf = new JSONObject(object.getString("data")).getJSONArray("sf");
                        // An empty sf array throws here. Nothing is saved, no screen opens and no
                        // toast appears, because the exception is only printed.
                        JSONObject first = sf.getJSONObject(0);
                        // optString gives "" for a missing key, so absent ids are saved as empty
                        // strings, not null.
                        String userid = first.optString("userid");
                        new LocalData().SaveData(LoginActivity.this, "id", userid);
                        new LocalData().SaveData(LoginActivity.this, "classid", first.optString("classid"));
                        new LocalData().SaveData(LoginActivity.this, "childid", first.optString("children_id"));
                        // The whole array is kept as its JSON text, so other rows stay reachable
                        // after login.
                        new LocalData().SaveData(LoginActivity.this, "sf", sf.toString());
                        // Routed as ChangeBabyActivity does: "1" means the first information was given.
                        if (first.optString("first_login").equals("1")) {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        } else {
                            Intent intent = new Intent(LoginActivity.this, FirstSubmitInformationActivity.class);
                            intent.putExtra("ID", userid);
                            startActivity(intent);
                        }
                        // Login finishes on both routes, so going back from the next screen does
                        // not return here.
                        finish();
                    } else {
                        // A refused login keeps the typed values and shows the msg that came back.
                        Toast.makeText(LoginActivity.this, mMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Failure only shows a toast, because login locks nothing that would need
                // unlocking.
                super.onFailure(request, e);
                Toast.makeText(LoginActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
