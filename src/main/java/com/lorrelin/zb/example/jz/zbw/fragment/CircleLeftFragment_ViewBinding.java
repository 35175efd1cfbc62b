/*
 * Finds CircleLeftFragment's refreshLayout and lv in the source view and stores them in the
 * fragment's fields; a missing id or a view of the wrong type makes the lookup fail. unbind()
 * nulls both fields.
 */
package com.lorrelin.zb.example.jz.zbw.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorrelin.zb.example.jz.zbw.R;

/**
 * Binds CircleLeftFragment's list and refresh layout.
 */
public class CircleLeftFragment_ViewBinding implements Unbinder {
  private CircleLeftFragment target;

  public CircleLeftFragment_ViewBinding(CircleLeftFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  public void unbind() {
    CircleLeftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() throw at the check above.
    this.target = null;

    target.refreshLayout = null;
    target.lv = null;
  }
}
