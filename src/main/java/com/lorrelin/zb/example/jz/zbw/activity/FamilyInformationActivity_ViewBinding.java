/*
 * Connects FamilyInformationActivity's annotated fields to the views in its layout and routes
 * clicks on rlSF, ivPhone and rlQX to onViewClicked. The constructor looks up each view by id and
 * assigns it to the activity's field. It also keeps the three clickable views so that unbind can
 * later remove their listeners. unbind nulls everything and may run only once.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class FamilyInformationActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null here marks the bindings as already cleared.
   */
  private FamilyInformationActivity target;

  /**
   * The clickable views are held here so unbind can clear their listeners.
   */
  private View rlSFView;
  private View ivPhoneView;
  private View rlQXView;

  public FamilyInformationActivity_ViewBinding(FamilyInformationActivity target) {
    // With no root given, views are searched from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FamilyInformationActivity_ViewBinding(final FamilyInformationActivity target,
      View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tvSF = Utils.findRequiredViewAsType(source, R.id.tvSF, "field 'tvSF'", TextView.class);
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // its message; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.rlSF, "field 'rlSF' and method 'onViewClicked'");
    target.rlSF = Utils.castView(view, R.id.rlSF, "field 'rlSF'", RelativeLayout.class);
    rlSFView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, before the click reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPhone, "field 'ivPhone' and method 'onViewClicked'");
    target.ivPhone = Utils.castView(view, R.id.ivPhone, "field 'ivPhone'", ImageView.class);
    ivPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    target.tvQX = Utils.findRequiredViewAsType(source, R.id.tvQX, "field 'tvQX'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlQX, "field 'rlQX' and method 'onViewClicked'");
    target.rlQX = Utils.castView(view, R.id.rlQX, "field 'rlQX'", RelativeLayout.class);
    rlQXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FamilyInformationActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.iv1 = null;
    target.tvSF = null;
    target.rlSF = null;
    target.ivPhone = null;
    target.tvPhone = null;
    target.iv3 = null;
    target.tvQX = null;
    target.rlQX = null;

    // Removing the listeners drops the views' references to the activity.
    rlSFView.setOnClickListener(null);
    rlSFView = null;
    ivPhoneView.setOnClickListener(null);
    ivPhoneView = null;
    rlQXView.setOnClickListener(null);
    rlQXView = null;
  }
}
