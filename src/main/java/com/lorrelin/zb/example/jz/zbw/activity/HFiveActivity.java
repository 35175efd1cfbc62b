/*
 * Shows a web page whose address comes from the URL extra, with a header chosen by the WHERE
 * extra. YHXY gives the usage agreement title, YSZC gives privacy policy, and BANNER gives details
 * and also logs the URL. Any other value leaves the header text as the layout sets it. The WebView
 * is configured before loading, with JavaScript, DOM storage and the app cache enabled.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.os.Bundle;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class HFiveActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.webView)
    WebView webView;
    private String url;
    private String where;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_five);
        ButterKnife.bind(this);
        where = getIntent().getStringExtra("WHERE");
        // The WHERE extra is required: if it is missing, where is null and this call throws.
        if (where.equals("YHXY")) {
            headTitle.getTitleTextView().setText("使用协议");
        } else if (where.equals("YSZC")) {
            headTitle.getTitleTextView().setText("隐私政策");
        } else if (where.equals("BANNER")) {
            headTitle.getTitleTextView().setText("详情");
            // Only the banner case logs the address, and it reads the URL extra before the
            // assignment below.
            Log.e("url===", getIntent().getStringExtra("URL"));
        }
        url = getIntent().getStringExtra("URL");
        initWebView(webView);
        webView.loadUrl(url);
    }

    /**
     * Enables JavaScript, DOM storage and the app cache, uses a wide viewport, and disables zoom;
     * unlike the growth book screen, no JavaScript interface is added.
     */
    private void initWebView(WebView webview) {
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setBlockNetworkImage(false);
        webview.setVerticalScrollBarEnabled(false);

        com.tencent.smtt.sdk.WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
    }

}
