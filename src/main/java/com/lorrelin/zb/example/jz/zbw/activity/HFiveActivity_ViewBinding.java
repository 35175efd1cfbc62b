/*
 * Binds HFiveActivity's headTitle and webView from its layout with required lookups that throw if
 * a view is missing or has the wrong type. Neither view has a click handler, so no view references
 * are kept. unbind nulls both fields and throws if called a second time.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class HFiveActivity_ViewBinding implements Unbinder {
  private HFiveActivity target;

  public HFiveActivity_ViewBinding(HFiveActivity target) {
    // Searches from the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public HFiveActivity_ViewBinding(HFiveActivity target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    HFiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.webView = null;
  }
}
