/*
 * Finds CircleRightFragment's lv, tvDel and refreshLayout in the source view, failing on a missing
 * id or a wrong type. tvDel gets a debounced listener that calls the fragment's onClick(). The
 * tvDel view is also kept here, so unbind() can detach that listener after nulling the three
 * fields; a second unbind() throws.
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
 * Binds CircleRightFragment's list, refresh layout and tvDel, whose taps go to onClick().
 */
public class CircleRightFragment_ViewBinding implements Unbinder {
  private CircleRightFragment target;

  private View tvDelView;

  public CircleRightFragment_ViewBinding(final CircleRightFragment target, View source) {
    this.target = target;

    View view;
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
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
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CircleRightFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.tvDel = null;
    target.refreshLayout = null;

    // Removing the listener ends its hold on the fragment.
    tvDelView.setOnClickListener(null);
    tvDelView = null;
  }
}
