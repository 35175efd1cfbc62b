/*
 * Lets the user invite another family member to be linked to a child: they pick a relationship,
 * enter a phone number, request an SMS code and then submit the invitation. onCreate reads the
 * ParentsInfo list passed in the intent and the stored user and child ids, then initView fills the
 * relationship picker. onViewClicked routes taps on the three clickable views, and both the code
 * request and the invitation refuse a number already in that list. A code request starts a
 * 30-second TimeCount that locks the code button; a rejected or failed request cancels it and
 * unlocks the button. A successful invitation closes the screen.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.info.ParentsInfo;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFamilyActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tvSF)
    TextView tvSF;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.etTel)
    EditText etTel;
    @BindView(R.id.tvQX)
    TextView tvQX;
    @BindView(R.id.tvInvite)
    TextView tvInvite;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.etCode)
    EditText etCode;

    /**
     * Relationship picker built once in initView and shown each time tvSF is tapped.
     */
    OptionsPickerView pvOptions1;
    List<String> options1Items1 = new ArrayList<>();
    private TimeCount timeCount;
    /**
     * Length of the code countdown in seconds: onCreate multiplies it by 1000, so 30 gives a 30000
     * ms timer that ticks every 1000 ms.
     */
    private int countSeconds = 30;
    private String USERID = "";
    private String CHILDID = "";
    List<ParentsInfo> mList = new ArrayList<>();
    ParentsInfo mInfo;
    /**
     * Moment the server last accepted a code request.
     */
    private Date getCodeDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_family);
        ButterKnife.bind(this);

        // The caller must put a List<ParentsInfo> under "LIST", because onViewClicked iterates
        // this list directly to detect duplicate numbers.
        mList = (List<ParentsInfo>) getIntent().getSerializableExtra("LIST");
        // Built once and reused, so every code request restarts the same timer rather than
        // creating a new one.
        timeCount = new TimeCount(countSeconds * 1000, 1000);
        // Both ids are read from local storage and sent with the invitation as userid and
        // children_id.
        USERID = new LocalData().GetStringData(this, "id");
        CHILDID = new LocalData().GetStringData(this, "childid");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would keep updating this closed screen.
        timeCount.cancel();
    }

    private void initView() {
        //建造一个初始化数据项
        options1Items1.add("爸爸");
        options1Items1.add("妈妈");
        options1Items1.add("爷爷");
        options1Items1.add("奶奶");
        options1Items1.add("外公");
        options1Items1.add("外婆");
        options1Items1.add("叔叔");
        options1Items1.add("婶婶");
        options1Items1.add("姨夫");
        options1Items1.add("姨妈");
        options1Items1.add("姑父");
        options1Items1.add("姑妈");
        options1Items1.add("舅舅");
        options1Items1.add("舅妈");
        options1Items1.add("哥哥");
        options1Items1.add("姐姐");
        options1Items1.add("亲属");

        // Only the first picker level is used, so options1 is the single index that matters.
        pvOptions1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items1.get(options1);
                // options1 indexes options1Items1, so 0 gives the first label. The label becomes
                // tvSF's text, which invite later sends as jzdegree.
                tvSF.setText(tx);
            }
        })

                .setTitleText("选择与孩子的关系")
                .build();
        pvOptions1.setPicker(options1Items1);//一级选择器

    }


    @OnClick({R.id.tvSF,R.id.tvInvite,R.id.tvGetCode})
    public void onViewClicked(View view) {
        // Drops a tap that comes too soon after the previous one, so one touch cannot start two
        // requests.
        if (MyUtil.isFastClick()) {
            return;
        }
        // peekDecorView returns null until the window has its decor, so the keyboard is only
        // hidden once it exists. iv1's token stands for this whole window.
        View v = getWindow().peekDecorView();
        switch (view.getId()) {
            case R.id.tvSF:
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(iv1.getWindowToken(), 0);//隐藏键盘
                }
                pvOptions1.show();
                break;
            case R.id.tvInvite:
                //邀请家长
                if(tvSF.getText().toString().equals("选择与孩子的关系")){
                    Toast.makeText(this,"请选择与孩子的关系",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(etTel.getText().toString().equals("")){
                    Toast.makeText(this,"请填写家长手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                // A duplicate is an exact string match against each ParentsInfo account; the input
                // is not trimmed or normalised.
                for (int i=0;i<mList.size();i++){
                    if(etTel.getText().toString().equals(mList.get(i).getAccount())){
                        Toast.makeText(this,"该家长号码已存在，请勿重复添加",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The code field is sent as typed, even when empty.
                invite();
                break;
            case R.id.tvGetCode:
                if(v!=null){
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(iv1.getWindowToken(), 0); //隐藏键盘
                }
                for (int i=0;i<mList.size();i++){
                    if(etTel.getText().toString().equals(mList.get(i).getAccount())){
                        Toast.makeText(this,"该家长号码已存在，请勿重复添加",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (countSeconds == 30) {
                    Log.e("tag", "mobile==" + etTel.getText().toString());
                    getMobiile(etTel.getText().toString());
                } else {
                    Toast.makeText(this, "不能重复发送验证码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 邀请家长
     */
    private void invite() {

        // Form fields posted to app/inviteuser: the relationship label goes as jzdegree and the
        // typed SMS code as smsvercode.
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", USERID);
        maps.put("children_id", CHILDID);
        maps.put("phonenum", etTel.getText().toString());
        maps.put("jzdegree", tvSF.getText().toString());
        maps.put("smsvercode", etCode.getText().toString());
        // The base URL comes from Constant, and each endpoint path is appended to it.
        String baseUrl = new Constant().GetStringData(getApplicationContext(), "");
        HttpClient.post(getApplicationContext(), baseUrl + "app/inviteuser", maps,
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // An empty body is ignored without any message to the user.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            String mMsg = object.getString("msg");
                            // The server's "msg" field decides the outcome: "success" closes the
                            // screen, and any other text is shown as the error. A body without
                            // "msg" throws JSONException, which is only printed.
                            if (mMsg.equals("success")) {
                                Toast.makeText(InviteFamilyActivity.this, "邀请成功", Toast.LENGTH_SHORT).show();
                                InviteFamilyActivity.this.finish();
                            } else {
                                Toast.makeText(InviteFamilyActivity.this, mMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        super.onFailure(request, e);
                        // Only transport failures land here, so the invite form stays filled in
                        // for a retry.
                        Toast.makeText(InviteFamilyActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 判断手机号码是否符合规范
     */
    private void getMobiile(String mobile1) {
        // The number is read from etTel again. An empty value shows a dialog and nothing is sent.
        String mobiile = etTel.getText().toString();
        if ("".equals(mobiile)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("手机号码不能为空")
                    .setCancelable(true)
                    .show();
            return;
        }
        // This is only a loose check. "13800000000" passes because it has 11 characters and a
        // leading 1. "23800000000" fails. A 12-digit string starting with 1 also passes, since
        // only a minimum length is required.
        if (etTel.getText().toString().length() >= 11
                && etTel.getText().toString().startsWith("1")) {
            Log.e("tag", "输入了正确的手机号");
            requestVerifyCode(etTel.getText().toString());
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请输入正确的手机号码")
                    .setCancelable(true)
                    .show();
        }

    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode(String mobile) {
        // The countdown starts and the button is locked before the request goes out, so the button
        // cannot be tapped again while the call is in flight.
        timeCount.start();
        tvGetCode.setClickable(false);
        Map<String, String> maps = new HashMap<>();
        maps.put("account", mobile);
        Log.e("获取验证码maps===", String.valueOf(maps));
        String baseUrl = new Constant().GetStringData(this, "");
        HttpClient.post(getApplicationContext(), baseUrl + "app/getSmscode4Reg", maps,
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        Log.e("获取验证码maps===", response);
                        // Enabled and clickable are separate flags. This line restores enabled,
                        // while clickability stays with the timer and the error branches.
                        tvGetCode.setEnabled(true);
                        try {
                            JSONObject object = new JSONObject(response);
                            String mMsg = object.getString("msg");
                            if (mMsg.equals("success")) {
                                // Success leaves the countdown running, so the user must wait for
                                // onFinish before asking again.
                                getCodeDate = new Date();
                            } else {
                                Toast.makeText(getApplicationContext(), mMsg, Toast.LENGTH_SHORT)
                                        .show();
                                // On rejection the countdown stops early and the label and
                                // clickability are restored, so the user can retry at once.
                                timeCount.cancel();
                                tvGetCode.setText("获取验证码");
                                tvGetCode.setClickable(true);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        super.onFailure(request, e);
                        // Network failure resets the button the same way the rejection branch
                        // does.
                        timeCount.cancel();
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setClickable(true);
                        Toast.makeText(InviteFamilyActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Each alternative matches a three-digit prefix, followed by exactly eight digits, so only
        // 11-character strings can match. For example, "13912345678" is 139 followed by 12345678.
        String telRegex = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(19[0-9])|171|166|198|199|(147))\\d{8}$";
        return Pattern.compile(telRegex, Pattern.CASE_INSENSITIVE).matcher(mobiles).matches();
    }

    /*
    自定义内部类 TimeCount
     */
    class TimeCount extends CountDownTimer {

        /*
        构造函数，两个参数分别是总的计时时长，和计时的时间间隔
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /*
        计时完成时会被调用
         */
        @Override
        public void onFinish() {
            // Runs when the 30 s run out without being cancelled. It restores a tappable button
            // with retry text and the active text colour.
            tvGetCode.setText("重获验证码");
            tvGetCode.setTextColor(Color.parseColor("#19ACF5"));
            tvGetCode.setClickable(true);
        }

        /*
        计时过程显示
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick re-applies the locked look. Integer division truncates, so 29500 ms left
            // shows 29 seconds.
            tvGetCode.setClickable(false);
            tvGetCode.setTextColor(Color.parseColor("#999999"));
            tvGetCode.setText((millisUntilFinished / 1000) + "秒后重新获取");
        }
    }
}
