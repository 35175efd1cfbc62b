/*
 * Lets the user write a letter with a publish date and a public or private flag and send it to the
 * server. When the "ID" intent extra is non-empty, it instead loads that existing entry and offers
 * to edit or delete it. onCreate reads the server base URL and locally stored ids, shows a loading
 * dialog, wires the views in initView, then starts getBookList to fetch the child's book id. The
 * release button posts to app/addReplay when ID is empty and to app/modReplay otherwise. Either
 * success can open GrowthBookActivity with bookID, so bookID is only non-empty if getBookList has
 * answered by then.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialog;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialogManager;
import com.lorrelin.zb.example.jz.zbw.util.LoadingDialog;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.SmartPopupWindow;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseLetterActivity extends BaseActivity {
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.etContent)
    TextView etContent;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvRelease)
    TextView tvRelease;
    @BindView(R.id.tvTimeR)
    TextView tvTimeR;
    @BindView(R.id.rlTime)
    RelativeLayout rlTime;
    @BindView(R.id.rlWho)
    RelativeLayout rlWho;
    /**
     * Date picker built in initView; a selection writes the date into tvTimeR as yyyy-MM-dd
     * through getTime2.
     */
    TimePickerView pvBirthTime;
    @BindView(R.id.tvWho)
    TextView tvWho;
    private String GRADE_ID;
    private String USERID;
    private String CLASSID;
    /**
     * Empty for a new letter; otherwise the server id of the entry being shown, sent as replayid
     * or id in each request.
     */
    private String ID;
    /**
     * Rebuilt on each tap of the header's right icon; the edit and delete handlers dismiss it
     * before acting.
     */
    SmartPopupWindow popupWindowRight;
    /**
     * Inflated once in edit mode and reused as the content of every popup built from it.
     */
    private View mPopupContentViewRight;
    TextView tvEdit, tvDel;
    LoadingDialog loadingDialog;
    /**
     * Base URL from Constant; every endpoint path in this class is appended to it.
     */
    String myUrl = "";
    private String childID = "";
    /**
     * Filled by getBookList with the first book's id; stays "" if that call fails, returns no
     * books or has not answered yet.
     */
    private String bookID = "";
    private String childName = "";
    /**
     * Visibility choice, set by getDetail or by the WhoCanSeeActivity result and sent as openflag
     * "1" (true) or "0" (false).
     */
    private boolean isOpen=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_letter);
        ButterKnife.bind(this);
        myUrl = new Constant().GetStringData(getApplicationContext(), "");
        // Shown at once. It is closed by getDetail when it answers; a new letter loads nothing, so
        // initView closes it at once.
        loadingDialog = LoadingDialog.showDialog(this);
        // The child id keys the book lookup, and the name builds the title passed to
        // GrowthBookActivity.
        childID = new LocalData().GetStringData(this, "childid");
        childName = new LocalData().GetStringData(this, "name");
        initView();
        getBookList();
    }

    private void initView() {
        GRADE_ID = new LocalData().GetStringData(this, "gradeid");
        USERID = new LocalData().GetStringData(this, "id");
        CLASSID = new LocalData().GetStringData(this, "classid");
        ID = getIntent().getStringExtra("ID");
        // Builds today's date in the same yyyy-MM-dd shape getTime2 produces by zero-padding
        // one-digit parts, e.g. month 3 becomes "03" and day 5 becomes "05".
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DATE));
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        tvTimeR.setText(year + "-" + month + "-" + day);
        // A new letter is editable at once and has nothing to load. An existing one is filled by
        // getDetail and stays read-only until Edit is tapped in the popup.
        if (ID.isEmpty()) {
            etContent.setEnabled(true);
            loadingDialog.dismiss();
        } else {
            getDetail();
            etContent.setEnabled(false);
            mPopupContentViewRight = getLayoutInflater().inflate(R.layout.popup_test, null);
            tvEdit = mPopupContentViewRight.findViewById(R.id.tvEdit);
            tvDel = mPopupContentViewRight.findViewById(R.id.tvDel);
            //编辑
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindowRight.dismiss();
                    etContent.setEnabled(true);
                }
            });
            //删除
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindowRight.dismiss();
                    BaseDialog baseDialog = BaseDialogManager.getInstance(ReleaseLetterActivity.this);
                    baseDialog.setMessage("确定删除该动态吗?");
                    baseDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Map<String, String> maps = new HashMap<>();
                            maps.put("userid", USERID);
                            maps.put("replayid", ID);
                            Log.e("删除动态maps===", String.valueOf(maps));
                            HttpClient.post(ReleaseLetterActivity.this, myUrl + "app/delReplay", maps, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    if (!TextUtils.isEmpty(response)) {
                                        Log.e("删除动态===", response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String msg = jsonObject.getString("msg");
                                            if (msg.equals("success")) {
                                                new LocalData().SaveData(ReleaseLetterActivity.this, "need_refesh", "yes");
                                                Toast.makeText(ReleaseLetterActivity.this, "删除成功",Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                Toast.makeText(ReleaseLetterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Request request, IOException e) {
                                    super.onFailure(request, e);
                                    Toast.makeText(ReleaseLetterActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });

                    baseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();//点击关闭弹框
                        }
                    });
                    baseDialog.show();
                }
            });
            headTitle.getRightLinearlayout().setVisibility(View.VISIBLE);
            headTitle.getRightImage().setImageDrawable(getResources().getDrawable(R.drawable.more));
            headTitle.getRightImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh popup, 320 wide with wrapped height, anchored to the tapped icon and
                    // closed by touching outside it.
                    popupWindowRight = SmartPopupWindow.Builder.build(ReleaseLetterActivity.this, mPopupContentViewRight)
                            .setOutsideTouchDismiss(true)//点击外部消失
                            .setSize(320, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .createPopupWindow();
                    popupWindowRight.showAtAnchorView(view, 2, 0);
                }
            });
        }

        // Shows the current length over 330, e.g. 12 characters gives "12/330"; the counter only
        // displays the count and does not stop input.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvNum.setText(etContent.getText().length() + "/330");
            }
        });
        pvBirthTime = new TimePickerBuilder(ReleaseLetterActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvTimeR.setText(getTime2(date));
            }
        }).build();
        rlTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//时间选择器
                pvBirthTime.show();
            }
        });
        // Passes the current isOpen as the string "true" or "false"; request code 111 is the one
        // onActivityResult checks.
        rlWho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent s = new Intent(ReleaseLetterActivity.this, WhoCanSeeActivity.class);
                s.putExtra("who", isOpen+"");
                startActivityForResult(s, 111);
            }
        });
        tvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty content is rejected before any request is built.
                if (etContent.getText().toString().equals("")) {
                    Toast.makeText(ReleaseLetterActivity.this, "请输入信件内容", Toast.LENGTH_SHORT).show();
                } else {
                    if (ID.isEmpty()) {
                        // New-letter payload: type "8", remindtime "0", empty theme, file, unsee
                        // and voice ids, and the publish date taken from the tvTimeR text.
                        Map<String, String> maps = new HashMap();
                        maps.put("userid", USERID);
                        maps.put("classid", CLASSID);
                        maps.put("type", "8");
                        maps.put("themeid", "");
                        maps.put("publishtime", tvTimeR.getText().toString());
                        maps.put("unsee", "");
                        maps.put("remindtime", "0");
                        maps.put("fileids", "");
                        maps.put("title", "写给未来的信");
                        maps.put("content", etContent.getText().toString());
                        maps.put("voicefileid", "");
                        if(isOpen){
                            maps.put("openflag","1");
                        }else{
                            maps.put("openflag","0");
                        }
                        Log.e("发布动态maps===", String.valueOf(maps));
                        HttpClient.post(ReleaseLetterActivity.this, myUrl + "app/addReplay", maps, new HttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                // Runs before the response is parsed, so the button is enabled
                                // again whatever the outcome.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        tvRelease.setEnabled(true);
                                    }
                                });
                                if (!TextUtils.isEmpty(response)) {
                                    Log.e("发布动态===", response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String msg = jsonObject.getString("msg");
                                        if (msg.equals("success")) {
                                            // The "data" field holds a JSON object whose replayid
                                            // is passed on as REPID to identify the new entry.
                                            JSONObject data = new JSONObject(jsonObject.optString("data"));
                                            String repid = data.optString("replayid");
                                            Log.e("========", repid);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Closes the loading dialog if it is still up.
                                                    if (loadingDialog.isShowing()) {
                                                        loadingDialog.dismiss();
                                                    }
                                                    new LocalData().SaveData(ReleaseLetterActivity.this, "need_refesh", "yes");
                                                    Toast.makeText(ReleaseLetterActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                                    // "View now" opens GrowthBookActivity with bookID, a
                                                    // title made of the child's name plus a fixed
                                                    // suffix, and the new entry's id. Both buttons
                                                    // finish this screen.
                                                    final BaseDialog baseDialog = BaseDialogManager.getInstance(ReleaseLetterActivity.this);
                                                    baseDialog.setMessage("发布成功，查看成长册");
                                                    baseDialog.setPositiveButton("立即查看", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            Intent s = new Intent(ReleaseLetterActivity.this, GrowthBookActivity.class);
                                                            s.putExtra("ID", bookID);
                                                            s.putExtra("title", childName + "的成长册");
                                                            s.putExtra("REPID", repid);
                                                            startActivity(s);
                                                            finish();
                                                        }
                                                    });
                                                    baseDialog.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            finish();
                                                        }
                                                    });
                                                    baseDialog.show();
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tvRelease.setEnabled(true);
                                                    Toast.makeText(ReleaseLetterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Request request, IOException e) {
                                super.onFailure(request, e);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ReleaseLetterActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    } else {
                        // Edit payload: carries the entry id instead of userid and classid, and
                        // sends no type, so only content, date and openflag change.
                        Map<String, String> maps = new HashMap();
                        maps.put("id", ID);
                        maps.put("themeid", "");
                        maps.put("fileids", "");
                        maps.put("title", "写给未来的信");
                        maps.put("content", etContent.getText().toString());
                        maps.put("publishtime", tvTimeR.getText().toString());
                        if(isOpen){
                            maps.put("openflag","1");
                        }else{
                            maps.put("openflag","0");
                        }
                        Log.e("修改在园时光maps===", String.valueOf(maps));
                        // This local variable hides the myUrl field and rereads the base URL from
                        // Constant for this request.
                        String myUrl = new Constant().GetStringData(getApplicationContext(), "");
                        HttpClient.post(ReleaseLetterActivity.this, myUrl + "app/modReplay", maps, new HttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                if (!TextUtils.isEmpty(response)) {
                                    Log.e("修改在园时光===", response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String msg = jsonObject.getString("msg");
                                        // Unlike add and delete, this path does not set
                                        // "need_refesh". Its dialog passes the existing ID as
                                        // REPID.
                                        if (msg.equals("success")) {
                                            Toast.makeText(ReleaseLetterActivity.this, "修改成功",Toast.LENGTH_SHORT).show();
                                            final BaseDialog baseDialog = BaseDialogManager.getInstance(ReleaseLetterActivity.this);
                                            baseDialog.setMessage("发布成功，查看成长册");
                                            baseDialog.setPositiveButton("立即查看", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    Intent s = new Intent(ReleaseLetterActivity.this, GrowthBookActivity.class);
                                                    s.putExtra("ID", bookID);
                                                    s.putExtra("title", childName + "的成长册");
                                                    s.putExtra("REPID", ID);
                                                    Log.e("============", ID+"  "+bookID+"   "+childName);
                                                    startActivity(s);
                                                    finish();
                                                }
                                            });
                                            baseDialog.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            });
                                            baseDialog.show();
                                        } else {
                                            Toast.makeText(ReleaseLetterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Request request, IOException e) {
                                super.onFailure(request, e);
                                Toast.makeText(ReleaseLetterActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获得成长册列表
     */
    private void getBookList() {
        // Takes the bookid of the first element of the "data" array. An empty array makes get(0)
        // throw a JSONException, which is caught and leaves bookID as "". Failures and non-success
        // replies also leave it unchanged.
        Map<String, String> maps = new HashMap<>();
        maps.put("childrenid", childID);
        HttpClient.get(this, myUrl + "app/getGrowbooks", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject.getString("msg");
                        if (jsonObject.getString("msg").equals("success")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            JSONObject firstBook = (JSONObject) jsonArray.get(0);
                            bookID = firstBook.optString("bookid");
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

    /**
     * 获取动态详情信息.
     */
    private void getDetail() {
        // Loads the entry for ID and userid into the form: content goes to the text, ctime to the
        // date field, and openflag "1" or "0" to tvWho and isOpen. Any other flag value leaves the
        // defaults. The loading dialog is closed once a non-empty reply or a failure arrives.
        Map<String, String> maps = new HashMap();
        maps.put("replayid", ID);
        maps.put("userid", USERID);
        Log.e("获取动态详情maps===", String.valueOf(maps));
        HttpClient.get(this, myUrl + "app/getReplayinfo", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response)) {
                    Log.e("获取动态详情===", response);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("msg").equals("success")) {
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            String content = data.optString("content");
                            String ctime = data.optString("ctime");
                            String openflag = data.optString("openflag");
                            etContent.setText(content);
                            tvTimeR.setText(ctime);
                            if(openflag.equals("1")){
                                tvWho.setText("公开");
                                isOpen=true;
                            }else if(openflag.equals("0")){
                                tvWho.setText("私密");
                                isOpen=false;
                            }
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(ReleaseLetterActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            // Besides the toast, the screen closes only when the server's message
                            // is exactly this not-found text.
                            if (jsonObject.getString("msg").equals("内容不存在")) {
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(ReleaseLetterActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 111 answered with result code 222 counts. The "isAll" extra of "true" or
        // "false" sets the visibility; any other value leaves it unchanged.
        if (requestCode == 111 && resultCode == 222) {
            if(data.getStringExtra("isAll").equals("true")){
                tvWho.setText("公开");
                isOpen=true;
            }else if(data.getStringExtra("isAll").equals("false")){
                tvWho.setText("私密");
                isOpen=false;
            }
        }
    }

    /**
     * Formats with the default time zone and locale into the same shape initView writes, e.g.
     * "yyyy-MM-dd".
     */
    public String getTime2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
