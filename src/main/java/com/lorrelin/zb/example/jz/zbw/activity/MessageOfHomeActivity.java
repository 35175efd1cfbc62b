/*
 * Shows one message sent to a child, loaded from the server, and can let the parent write and
 * submit a reply to it. onCreate reads the message id and the reply flag from the intent, and the
 * child id, user id and name from LocalData. It then sets which reply widgets are visible and
 * calls getJY. getJY fills the message text and may show or hide the reply box again based on the
 * server's needreply flag. reBack posts the typed reply, can be reached from the header's right
 * text or from tvSubmit, and closes the screen on success.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorrelin.zb.example.jz.zbw.util.StringHelper;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageOfHomeActivity extends BaseActivity {
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tvTeacher)
    TextView tvTeacher;//老师评语
    @BindView(R.id.etParentWords)
    EditText etParentWords;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.tvSM)
    TextView tvSM;
    @BindView(R.id.llP)
    LinearLayout llP;
    @BindView(R.id.vP)
    View vP;
    @BindView(R.id.llP2)
    LinearLayout llP2;
    /**
     * Both requests share these ids: ID comes from the intent extra "ID"; CHILD_ID, USERID and
     * NAME come from LocalData.
     */
    private String CHILD_ID = "";
    private String USERID;
    private String NAME;
    private String ID = "";
    /**
     * Value of the intent extra "NEED"; only "1" opens the screen in reply mode.
     */
    private String needBack = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_of_home);
        // Has to follow setContentView so that the annotated fields can be found in the layout.
        ButterKnife.bind(MessageOfHomeActivity.this);

        ID = getIntent().getStringExtra("ID");
        CHILD_ID = new LocalData().GetStringData(MessageOfHomeActivity.this, "childid");
        USERID = new LocalData().GetStringData(MessageOfHomeActivity.this, "id");
        NAME = new LocalData().GetStringData(MessageOfHomeActivity.this, "name");
        needBack = getIntent().getStringExtra("NEED");
        // Recomputed after every edit, including the setText from the server's earlier reply. For
        // example, 12 characters show as "12/400".
        etParentWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvNum.setText(etParentWords.getText().length() + "/400");
            }
        });

        // In reply mode the header's right text becomes an orange "submit" action that calls
        // reBack. Otherwise the reply area and that header action are hidden.
        if (needBack.equals("1")) {
            llP.setVisibility(View.VISIBLE);
            llP2.setVisibility(View.VISIBLE);
            vP.setVisibility(View.VISIBLE);
            etParentWords.setVisibility(View.VISIBLE);
            headTitle.getRightTextView().setVisibility(View.VISIBLE);
            headTitle.getRightTextView().setText("确认提交");
            headTitle.getRightTextView().setTextColor(getResources().getColor(R.color.orange));
            headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reBack();
                }
            });
        } else {
            llP.setVisibility(View.GONE);
            llP2.setVisibility(View.GONE);
            vP.setVisibility(View.GONE);
            etParentWords.setVisibility(View.GONE);
            headTitle.getRightTextView().setVisibility(View.GONE);
        }
        // Runs after the visibility setup above, so the server's needreply flag can override what
        // was set here for llP, vP and etParentWords.
        getJY();
    }

    /**
     * Fetches the message for this message id, child and user. The base address comes from
     * Constant.GetStringData with an empty key, and the endpoint path is appended to it.
     */
    private void getJY() {
        Map<String, String> maps = new HashMap<>();
        maps.put("sendwordid", ID);
        maps.put("childrenid", CHILD_ID);
        maps.put("userid", USERID);


        Log.e("获取小孩寄语maps===", String.valueOf(maps));
        HttpClient.get(MessageOfHomeActivity.this, new Constant().GetStringData(getApplicationContext(), "") + "sendword/getChildrenSendwordInfo", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response)) {
                    Log.e("获取小孩寄语===", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "msg" or "data" key throws JSONException, which is caught
                        // below and only printed, so the screen keeps its layout text.
                        if (jsonObject.getString("msg").equals("success")) {
                            // "data" is read as a string and parsed again, so it can be a nested
                            // object or a JSON-encoded string.
                            String data = jsonObject.getString("data");
                            JSONObject json = new JSONObject(data);
                            // optString gives "" for absent keys, so a missing flag fails every
                            // equals("1") check below.
                            String content = json.optString("content");
                            String signature = json.optString("signature");
                            String needReply = json.optString("needreply");
                            String replyContent = json.optString("replycontent");

                            String prefixgreet = json.optString("prefixgreet");

                            // When prefixgreet is "1", NAME is put in a greeting in front of the
                            // content. For example, NAME "A" and content "B" give "亲爱的A小朋友：B".
                            if (prefixgreet.equals("1")) {
                                tvTeacher.setText("亲爱的" + NAME + "小朋友：" + content);
                            } else {
                                tvTeacher.setText(content);
                            }
                            // The signature is shown after a dash only when it is non-empty;
                            // otherwise tvSM keeps its text from the layout.
                            if (!StringHelper.IsEmpty(signature)) {
                                tvSM.setText("——" + signature);
                            }

                            // needreply decides whether the reply box is shown, pre-filled with
                            // any earlier reply. llP2 is not touched here, so it keeps the
                            // visibility set in onCreate.
                            if (needReply.equals("1")) {
                                llP.setVisibility(View.VISIBLE);
                                vP.setVisibility(View.VISIBLE);
                                etParentWords.setVisibility(View.VISIBLE);
                                etParentWords.setText(replyContent);
                                tvNum.setVisibility(View.VISIBLE);
                            } else {
                                llP.setVisibility(View.GONE);
                                vP.setVisibility(View.GONE);
                                etParentWords.setVisibility(View.GONE);
                                tvNum.setVisibility(View.GONE);
                            }
                        } else {
                            // Any msg other than "success" is shown to the user as it is.
                            Toast.makeText(MessageOfHomeActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Network failures only show a retry toast; nothing on screen changes.
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                Toast.makeText(MessageOfHomeActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The tvSubmit button leads into the same submission as the header action.
     */
    @OnClick(R.id.tvSubmit)
    public void onViewClicked() {
        reBack();
    }

    /**
     * Repeated fast clicks are dropped by MyUtil.isFastClick. An empty reply is rejected with a
     * prompt, but a reply of only spaces passes the equals("") check and is sent.
     */
    private void reBack() {
        if (MyUtil.isFastClick()) {
            return;
        }
        if (etParentWords.getText().toString().equals("")) {
            Toast.makeText(MessageOfHomeActivity.this, "请输入您对孩子的寄语", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", USERID);
        maps.put("childrenid", CHILD_ID);
        maps.put("sendwordid", ID);
        maps.put("replycontent", etParentWords.getText().toString());


        Log.e("回复寄语maps===", String.valueOf(maps));
        // Uses the same base address lookup as getJY.
        String str = new Constant().GetStringData(getApplicationContext(), "");
        HttpClient.post(getApplicationContext(), str + "sendword/replyChildrenSendword", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The header action is re-enabled on both success and failure.
                headTitle.getRightTextView().setEnabled(true);
                if (!TextUtils.isEmpty(response)) {
                    Log.e("回复寄语===", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        if (msg.equals("success")) {
                            // The success toast is shown, then finish() closes the screen. When
                            // msg is not "success", the screen stays open with the server's
                            // message.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MessageOfHomeActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                            finish();
                        } else {
                            Toast.makeText(MessageOfHomeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                headTitle.getRightTextView().setEnabled(true);
                Toast.makeText(getApplicationContext(), "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
