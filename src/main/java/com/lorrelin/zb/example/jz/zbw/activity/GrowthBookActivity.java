/*
 * Shows a child's growth book in a WebView and, when the server allows it, lets the user pay to
 * submit the book for printing. onCreate reads the intent extras and stored user values, then
 * getBook fetches the book URL. On success it configures the WebView, loads the page and calls
 * getDY, which shows, labels or hides btnPay based on the print status and may call getMoney.
 * Tapping btnPay requests an order string, runs Alipay's PayTask on a worker thread and posts the
 * result to mHandler, which shows a toast. Page script calls back through the "isAndroid" object
 * to open edit screens, and their results reload the book through onActivityResult.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.alipay.AuthResult;
import com.lorrelin.zb.example.jz.zbw.alipay.PayResult;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.StringHelper;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowthBookActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.btn_pay)
    Button btnPay;
    /**
     * Set to the newest instance in onCreate and not cleared in onDestroy.
     */
    public static GrowthBookActivity instance;
    String id = "";
    private String NAME = "";
    /**
     * Base server address; request paths such as app/query and app/pay/payInfo are appended to it.
     */
    String myUrl = "";
    private String repID = "";
    private String schoolD;
    private String classID;
    private String userID;
    private String termID;
    private String childrenID;
    private String type = "";
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows the hint.
     */
    private long exitTime = 0;
    private String title;

    /**
     * Values for msg.what that tell mHandler whether msg.obj holds a payment result or an
     * authorization result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and can show toasts for results produced on the payment thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in onClick.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(GrowthBookActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // A status of 6001 is reported as cancelled rather than as a failure.
                        Toast.makeText(GrowthBookActivity.this, "操作取消", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败
                        Toast.makeText(GrowthBookActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    // Authorization counts as successful only when both the status and the result
                    // code match; the auth code is shown in the toast either way.
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(GrowthBookActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(GrowthBookActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_book);
        ButterKnife.bind(this);
        GrowthBookActivity.instance = this;
        myUrl = new Constant().GetStringData(this, "");
        // ID is sent as bookid, REPID as repid, and type decides which of them getBook sends.
        id = getIntent().getStringExtra("ID");
        title = getIntent().getStringExtra("title");
        repID = getIntent().getStringExtra("REPID");
        type = getIntent().getStringExtra("type");

        // Stored user values are read once here, and getDY, getMoney and onClick send them with
        // every request.
        NAME = new LocalData().GetStringData(this, "name");
        schoolD = new LocalData().GetStringData(this, "schoolid");
        classID = new LocalData().GetStringData(this, "classid");
        userID = new LocalData().GetStringData(this, "id");
        termID = new LocalData().GetStringData(this, "termid");
        childrenID = new LocalData().GetStringData(this, "childid");

        headTitle.getTitleTextView().setText(NAME + "的成长册");
        // Starts the chain getBook, then getDY, then possibly getMoney.
        getBook();
    }

    /**
     * 获取学生的成长册
     */
    private void getBook() {
        Map<String, String> maps = new HashMap<>();
        maps.put("bookid", id);
        // With a non-empty type only bookid is sent, since the "no" check adds nothing; with a
        // null or empty type, roleType 2 and repid are added as well.
        if (type != null && !type.isEmpty()) {
            if (type.equals("no")) {

            }
        } else {
            maps.put("roleType", "2");
            maps.put("repid", repID);
        }

        Log.e("获取学生成长册详情maps===", String.valueOf(maps));

        HttpClient.get(this, new Constant().GetStringData(getApplicationContext(), "") + "app/getGrowbookInfo",
                maps, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // An empty response does nothing, and a JSON error is only printed, so the
                        // user sees no message in either case.
                        if (!TextUtils.isEmpty(response)) {
                            Log.e("获取学生成长册===", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws if msg is absent, which lands in the catch with
                                // no toast.
                                if (jsonObject.getString("msg").equals("success")) {
                                    JSONObject rep = new JSONObject(jsonObject.getString("data"));
                                    String bookURL = rep.optString("bookurl");
                                    // The WebView is configured before each load so the JavaScript
                                    // interface exists before the page's script can call it.
                                    initWebView(webView);
                                    webView.loadUrl(bookURL);
                                    // The print check runs only after a successful book load, so
                                    // btnPay stays in its layout state if the book fails.
                                    getDY();

                                } else {
                                    Toast.makeText(GrowthBookActivity.this, jsonObject.getString("reason"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        super.onFailure(request, e);
                        Toast.makeText(GrowthBookActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Turns on image loading and JavaScript, turns off the app cache and zoom, uses a wide
     * viewport, and exposes MyJavascriptInterface to the page.
     */
    private void initWebView(WebView webview) {
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setDomStorageEnabled(true);
        // A text zoom of 100 keeps the page's text size independent of the system font scale.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setVerticalScrollBarEnabled(false);
        com.tencent.smtt.sdk.WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheEnabled(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(false);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        // Page script reaches addTab and editTab through this name, as isAndroid.addTab and
        // isAndroid.editTab.
        webView.addJavascriptInterface(new MyJavascriptInterface(this), "isAndroid");
    }

    /**
     * 判断是否属于可打印阶段
     */
    private void getDY() {
        Map<String, String> maps = new HashMap<>();
        maps.put("childrenId", childrenID);
        maps.put("userId", userID);
        maps.put("schoolId", schoolD);
        maps.put("classId", classID);
        maps.put("termId", termID);
        maps.put("type", "0");
        Log.e("判断是否属于可打印阶段maps===", String.valueOf(maps));

        HttpClient.post(this, myUrl + "app/query", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response)) {
                    Log.e("判断是否属于可打印阶段===", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString returns a nested data object as its JSON text, so data parses
                        // here whether it came as an object or as a string. Example: data
                        // {"print":{"status":"1","printedTimes":"0"}} makes btnPay visible and
                        // enabled with 提交打印 and calls getMoney; printedTimes "2" shows 您已提交打印
                        // disabled; any other status hides the button. A missing print key throws,
                        // leaving the button unchanged.
                        String rep = jsonObject.optString("data");
                        JSONObject result = new JSONObject(rep);
                        String print = result.getString("print");
                        JSONObject printResult = new JSONObject(print);
                        String status = printResult.optString("status");
                        String printedTimes = printResult.optString("printedTimes");
                        if (status.equals("1")) {
                            btnPay.setVisibility(View.VISIBLE);
                            if (StringHelper.IsEmpty(printedTimes) || printedTimes.equals("0")) {
                                getMoney();
                                btnPay.setText("提交打印");
                                btnPay.setEnabled(true);
                            } else {
                                btnPay.setText("您已提交打印");
                                btnPay.setEnabled(false);
                            }
                        } else {
                            btnPay.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                Toast.makeText(GrowthBookActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 获取该本成长册价格
     */
    private void getMoney() {
        // Sends the same five ids as getDY, without type.
        Map<String, String> maps = new HashMap<>();
        maps.put("childrenId", childrenID);
        maps.put("userId", userID);
        maps.put("schoolId", schoolD);
        maps.put("classId", classID);
        maps.put("termId", termID);
        Log.e("获取该本成长册价格maps===", String.valueOf(maps));
        HttpClient.post(this, myUrl + "app/pay/payInfo", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response)) {
                    Log.e("获取该本成长册价格===", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                Toast.makeText(GrowthBookActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 comes from BabyInformationActivity, and result code 0 is also
        // Activity.RESULT_CANCELED, so returning from that screen clears repID and reloads.
        // Request 1 comes from the tab 1 and tab 2 screens and reloads only for result 1.
        if (requestCode == 0 && resultCode == 0) {
            repID = "";
            getBook();
        } else if (requestCode == 1 && resultCode == 1) {
            // A screen that returns result 1 must return an Intent; otherwise data is null here.
            repID = data.getStringExtra("REPID");
            getBook();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops cached page data and history so the next visit loads the book fresh.
        webView.clearCache(true);
        webView.clearHistory();
    }


    @OnClick(R.id.btn_pay)
    public void onClick() {
        // Identifies the book to pay for by the same ids as getDY; the order is built by the
        // server at Constant.PAY.
        Map<String, String> maps = new HashMap<>();
        maps.put("childrenId", childrenID);
        maps.put("userId", userID);
        maps.put("schoolId", schoolD);
        maps.put("classId", classID);
        maps.put("termId", termID);
        HttpClient.post(this, myUrl + Constant.PAY, maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("msg").equals("success")) {
                            final String orderInfo = new JSONObject(jsonObject.getString("data")).optString("orderInfo");
                            // PayTask.payV2 blocks until the user finishes paying, so it runs on a
                            // new thread, and its result map goes back to the main thread through
                            // mHandler as SDK_PAY_FLAG.
                            new Thread() {
                                public void run() {
                                    // The second argument asks the SDK to show its own loading
                                    // indicator while the payment starts.
                                    Map<String, String> result = new PayTask(GrowthBookActivity.this).payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            }.start();
                        } else {
                            // On failure the toast shows the msg value itself, unlike getBook,
                            // which shows reason.
                            Toast.makeText(GrowthBookActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                Toast.makeText(GrowthBookActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super, so the default back handling does not close the screen
        // and exit decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 双击退出
     */
    public void exit() {
        // Example: with exitTime 0, a press at 10000 ms shows the hint and sets exitTime to 10000;
        // a press at 11500 gives 1500, which is not above 2000, so the screen finishes; a press at
        // 12500 instead gives 2500 and shows the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出成长册", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    public class MyJavascriptInterface {

        private Context context;

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void addTab(String tab) {
            // Whatever tab is passed, opens ReleaseActivity and closes this screen.
            Intent intent = new Intent(GrowthBookActivity.this, ReleaseActivity.class);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void editTab(String tab, String x) {
            Log.e("qqqqqq修改 ", tab + "  x  " + x);
            // Tab "0" opens BabyInformationActivity as request 0 with no id. Tabs "1" and "2" open
            // SchoolTimeDetailActivity or ReleaseLetterActivity as request 1, passing x as ID and
            // "book" as where. Any other tab does nothing.
            if (tab.equals("0")) {
                Intent intent = new Intent(GrowthBookActivity.this, BabyInformationActivity.class);
                startActivityForResult(intent, 0);
            } else if (tab.equals("1")) {
                Intent intent = new Intent(GrowthBookActivity.this, SchoolTimeDetailActivity.class);
                intent.putExtra("ID", x);
                intent.putExtra("where","book");
                startActivityForResult(intent, 1);
            } else if (tab.equals("2")) {
                Intent intent = new Intent(GrowthBookActivity.this, ReleaseLetterActivity.class);
                intent.putExtra("ID", x);
                intent.putExtra("where","book");
                startActivityForResult(intent, 1);
            }
        }

    }

}
