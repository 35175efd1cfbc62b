/*
 * Connects MessageFragment's annotated fields to views in the inflated layout and sends taps on
 * the two tab containers to onViewClicked. The constructor does every lookup at once, so a missing
 * view fails there and not later. unbind undoes this by nulling the fields and listeners, and it
 * can run only once.
 */
package com.lorrelin.zb.example.jz.zbw.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorrelin.zb.example.jz.zbw.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * The two tab containers are kept so unbind can remove their click listeners.
   */
  private View llTXView;
  private View llHDView;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.viewLeft = Utils.findRequiredView(source, R.id.viewLeft, "field 'viewLeft'");
    view = Utils.findRequiredView(source, R.id.llTXMessage, "field 'llTXMessage' and method 'onViewClicked'");
    target.llTXMessage = Utils.castView(view, R.id.llTXMessage, "field 'llTXMessage'", LinearLayout.class);
    llTXView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.viewRight = Utils.findRequiredView(source, R.id.viewRight, "field 'viewRight'");
    view = Utils.findRequiredView(source, R.id.llHDMessage, "field 'llHDMessage' and method 'onViewClicked'");
    target.llHDMessage = Utils.castView(view, R.id.llHDMessage, "field 'llHDMessage'", LinearLayout.class);
    llHDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lvLeft = Utils.findRequiredViewAsType(source, R.id.lvLeft, "field 'lvLeft'", ListView.class);
    target.lvRight = Utils.findRequiredViewAsType(source, R.id.lvRight, "field 'lvRight'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLeft = null;
    target.llTXMessage = null;
    target.viewRight = null;
    target.llHDMessage = null;
    target.lvLeft = null;
    target.lvRight = null;
    target.refreshLayout = null;

    llTXView.setOnClickListener(null);
    llTXView = null;
    llHDView.setOnClickListener(null);
    llHDView = null;
  }
}
