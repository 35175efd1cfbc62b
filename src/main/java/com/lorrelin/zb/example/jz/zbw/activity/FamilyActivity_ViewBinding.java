/*
 * Wires a FamilyActivity to its views: the constructor finds the header, grid and invite text by
 * id in the source view and stores them in the activity's fields. It also routes clicks on the
 * invite text through ButterKnife's DebouncingOnClickListener to target.onViewClicked(). The
 * one-argument constructor searches the window's decor view. unbind() nulls the fields, detaches
 * the listener and may run only once.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class FamilyActivity_ViewBinding implements Unbinder {
  private FamilyActivity target;

  /**
   * Holds the invite view so its listener can be removed in unbind() after tvInvite is nulled.
   */
  private View view2131231402;

  public FamilyActivity_ViewBinding(FamilyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilyActivity_ViewBinding(final FamilyActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    // Found as a plain View so the one reference serves both the tvInvite field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tvInvite, "field 'tvInvite' and method 'onViewClicked'");
    target.tvInvite = Utils.castView(view, R.id.tvInvite, "field 'tvInvite'", TextView.class);
    view2131231402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FamilyActivity target = this.target;
    // The first unbind() nulls target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.gridView = null;
    target.tvInvite = null;

    view2131231402.setOnClickListener(null);
    view2131231402 = null;
  }
}
