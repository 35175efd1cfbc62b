/*
 * Finds CircleMindFragment's lv and refreshLayout in the source view and stores them in the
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
 * Binds CircleMindFragment's list and refresh layout.
 */
public class CircleMindFragment_ViewBinding implements Unbinder {
  private CircleMindFragment target;

  public CircleMindFragment_ViewBinding(CircleMindFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CircleMindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() throw at the check above.
    this.target = null;

    target.lv = null;
    target.refreshLayout = null;
  }
}
