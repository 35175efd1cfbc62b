/*
 * Connects HobbyActivity's headTitle and gridView fields to the views with matching ids under a
 * source view; unbind clears them again.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class HobbyActivity_ViewBinding implements Unbinder {
  private HobbyActivity target;

  /**
   * With no source given, lookups start from the activity window's decor view.
   */
  public HobbyActivity_ViewBinding(HobbyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HobbyActivity_ViewBinding(HobbyActivity target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    HobbyActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.gridView = null;
  }
}
