/*
 * Binds GrowthBookActivity's webView, headTitle and btnPay from its layout and sends debounced
 * btn_pay taps to onClick. Required lookups throw if a view is missing or has the wrong type.
 * unbind nulls the fields and detaches the listener, and it throws if called a second time.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class GrowthBookActivity_ViewBinding implements Unbinder {
  private GrowthBookActivity target;

  /**
   * Keeps the pay button so unbind can remove its click listener.
   */
  private View view2131230829;

  public GrowthBookActivity_ViewBinding(GrowthBookActivity target) {
    // Searches the whole window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public GrowthBookActivity_ViewBinding(final GrowthBookActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick takes no arguments, so the tapped view is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    GrowthBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.headTitle = null;
    target.btnPay = null;

    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}
