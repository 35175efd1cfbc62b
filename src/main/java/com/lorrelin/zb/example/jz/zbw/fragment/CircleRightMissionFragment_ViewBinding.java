/*
 * Finds CircleRightMissionFragment's lv, refreshLayout and tvDel in the source view, failing on a
 * missing id or a wrong type. tvDel gets a debounced listener that calls the fragment's onClick().
 * The tvDel view is also kept here, so unbind() can detach that listener after the three fields
 * are nulled; calling unbind() twice throws.
 */
package com.lorrelin.zb.example.jz.zbw.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorrelin.zb.example.jz.zbw.R;

/**
 * Binds CircleRightMissionFragment's list, refresh layout and tvDel, whose taps go to onClick().
 */
public class CircleRightMissionFragment_ViewBinding implements Unbinder {
  private CircleRightMissionFragment target;

  private View tvDelView;

  public CircleRightMissionFragment_ViewBinding(final CircleRightMissionFragment target, View source) {
    this.target = target;

    View view;
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tvDel, "field 'tvDel' and method 'onClick'");
    target.tvDel = Utils.castView(view, R.id.tvDel, "field 'tvDel'", TextView.class);
    tvDelView = view;
    // The debounced listener drops a click that arrives before the previous one has been handled
    // on the main thread, so a double tap runs onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CircleRightMissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refreshLayout = null;
    target.tvDel = null;

    // Removing the listener ends its hold on the fragment.
    tvDelView.setOnClickListener(null);
    tvDelView = null;
  }
}
