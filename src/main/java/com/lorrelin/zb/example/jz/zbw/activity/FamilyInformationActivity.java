/*
 * Shows one family member's details passed in by the launching Intent, and lets the user change
 * two of them through wheel pickers or dial the member's number. onCreate reads the extras and the
 * cached account, fills the three text views, then calls initView to build both pickers.
 * onViewClicked handles taps on the three clickable views by opening a picker or a call
 * confirmation dialog, so initView must have run before any click. Choosing a relationship in
 * pvOptions2 posts it to the server's app/modUserInfo endpoint and closes the screen on a
 * "success" reply, while choosing a role in pvOptions1 only changes the tvQX label on screen.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialog;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialogManager;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyInformationActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tvSF)
    TextView tvSF;
    @BindView(R.id.rlSF)
    RelativeLayout rlSF;
    @BindView(R.id.ivPhone)
    ImageView ivPhone;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.tvQX)
    TextView tvQX;
    @BindView(R.id.rlQX)
    RelativeLayout rlQX;
    /**
     * Values copied from the launching Intent's extras in onCreate: ACCOUNT is shown as the phone
     * number and dialled, USERID identifies the member in the update request, and ADMIN is
     * compared against "1" to pick the role label.
     */
    private String ACCOUNT, SF, ADMIN, USERID;
    /**
     * Role picker whose entries are options1Items1; it is built in initView and shown when rlQX is
     * tapped.
     */
    OptionsPickerView pvOptions1;
    List<String> options1Items1 = new ArrayList<>();
    /**
     * Relationship picker backed by options1Items2; its selection is shown in tvSF and sent to the
     * server.
     */
    OptionsPickerView pvOptions2;
    List<String> options1Items2 = new ArrayList<>();
    /**
     * Account cached by LocalData under the key "account", loaded once in onCreate.
     */
    private String myAccount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_information);
        // Binding must follow setContentView, since the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        //用户账号缓存
        LocalData localData = new LocalData();
        myAccount = localData.GetStringData(this, "account");
        //初始化数据
        Intent intent = getIntent();
        ACCOUNT = intent.getStringExtra("ACCOUNT");
        SF = intent.getStringExtra("SF");
        ADMIN = intent.getStringExtra("ADMIN");
        USERID = intent.getStringExtra("USERID");
        tvSF.setText(SF);
        tvPhone.setText(ACCOUNT);
        // "1" is shown as administrator (管理员); any other ADMIN value is shown as an ordinary
        // member (普通成员).
        if (ADMIN.equals("1")) {
            tvQX.setText("管理员");
        } else {
            tvQX.setText("普通成员");
        }
        // initView runs last so both pickers exist before any click can reach onViewClicked.
        initView();
    }

    private void initView() {
        //管理员是否一级弹框
        options1Items1.add("管理员（可管理家人账号）");
        // Both entries carry a parenthesised explanation, and the selection listener compares
        // against these exact strings. Editing one here without matching it below would leave tvQX
        // unchanged for that choice.
        options1Items1.add("普通成员（能使用全部功能，但不能管理家人账号）");

        // The picker reports only a first-level index, options1, which indexes options1Items1. For
        // example, index 1 maps to the ordinary-member entry and sets tvQX to 普通成员. The choice is
        // not sent anywhere.
        pvOptions1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1Items1.get(options1).equals("管理员（可管理家人账号）")) {
                    tvQX.setText("管理员");
                } else if (options1Items1.get(options1).equals("普通成员（能使用全部功能，但不能管理家人账号）")) {
                    tvQX.setText("普通成员");
                }
            }
        })
                .setTitleText("请选择")
                .build();
        // setPicker supplies the single-level data; the built picker holds no entries until this
        // call.
        pvOptions1.setPicker(options1Items1);

        // 选择与孩子的关系
        options1Items2.add("爸爸");
        options1Items2.add("妈妈");
        options1Items2.add("爷爷");
        options1Items2.add("奶奶");
        options1Items2.add("外公");
        options1Items2.add("外婆");
        options1Items2.add("叔叔");
        options1Items2.add("婶婶");
        options1Items2.add("姨夫");
        options1Items2.add("姨妈");
        options1Items2.add("姑父");
        options1Items2.add("姑妈");
        options1Items2.add("舅舅");
        options1Items2.add("舅妈");
        options1Items2.add("哥哥");
        options1Items2.add("姐姐");
        options1Items2.add("亲属");

        // The seventeen relationship labels above are the only choices. The selected label is both
        // shown in tvSF and sent as jzdegree.
        pvOptions2 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvSF.setText(options1Items2.get(options1));
                // tvSF is updated before the request, so the new label shows even if the request
                // later fails. Every field except userid and jzdegree is sent as an empty string.
                // For example, choosing index 2 sends jzdegree=爷爷 for USERID.
                Map<String, String> maps = new HashMap<>();
                maps.put("userid", USERID);
                maps.put("nickname", "");
                maps.put("sex", "");
                maps.put("account", "");
                maps.put("age", "");
                maps.put("hobby", "");
                maps.put("nicknick", "");
                maps.put("pic", "");
                maps.put("jzdegree", options1Items2.get(options1));
                maps.put("selfintroduction", "");
                Log.e("修改用户信息maps===", String.valueOf(maps));
                // The string Constant returns for an empty key is concatenated directly before
                // app/modUserInfo, with no separator added.
                String serverSiteUrl = new Constant().GetStringData(getApplicationContext(), "");
                HttpClient.post(FamilyInformationActivity.this, serverSiteUrl + "app/modUserInfo", maps, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // An empty body is ignored without a message. Otherwise the reply must be
                        // a JSON object with a msg field; a missing field or malformed JSON lands
                        // in the catch, and the user sees nothing.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                Log.e("修改用户信息===", result);
                                JSONObject jsonObj = new JSONObject(result);
                                String msgString = jsonObj.getString("msg");
                                // Only the exact text success closes the screen; any other msg is
                                // shown to the user as a toast.
                                if (msgString.equals("success")) {
                                    Toast.makeText(FamilyInformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(FamilyInformationActivity.this, msgString, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        super.onFailure(request, e);
                        // A network failure leaves the screen open, with tvSF already showing the
                        // newly picked label.
                        Toast.makeText(FamilyInformationActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        })
                .setTitleText("选择与孩子的关系")
                .build();
        pvOptions2.setPicker(options1Items2);

    }


    /**
     * One handler serves all three clickable views and switches on the clicked id.
     */
    @OnClick({R.id.rlSF, R.id.ivPhone, R.id.rlQX})
    public void onViewClicked(View view) {
        //防止快速点击重复触发
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rlSF:
                // The pickers were built in initView; show only displays them.
                pvOptions2.show();
                break;
            case R.id.rlQX:
                pvOptions1.show();
                break;
            case R.id.ivPhone:
                // BaseDialogManager.getInstance supplies the dialog; its message and both buttons
                // are set before show.
                BaseDialog baseDialog = BaseDialogManager.getInstance(FamilyInformationActivity.this);
                baseDialog.setMessage("确定拨打" + ACCOUNT + "吗?");
                baseDialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用intent启动拨打电话
                        Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ACCOUNT));
                        startActivity(intent1);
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
                break;
        }
    }
}
