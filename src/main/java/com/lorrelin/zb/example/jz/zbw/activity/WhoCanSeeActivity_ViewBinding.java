/*
 * Binds WhoCanSeeActivity's five view fields and sends clicks on the rlAll and rlSM rows to
 * onViewClicked. Each row view is also kept in a field of its own, so unbind can remove the
 * listener after the activity's fields have been set to null. unbind clears both the fields and
 * the listeners, and throws if it is called a second time.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class WhoCanSeeActivity_ViewBinding implements Unbinder {
  private WhoCanSeeActivity target;

  private View rlAllView;
  private View rlSMView;

  public WhoCanSeeActivity_ViewBinding(WhoCanSeeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WhoCanSeeActivity_ViewBinding(final WhoCanSeeActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.ivAll = Utils.findRequiredViewAsType(source, R.id.ivAll, "field 'ivAll'", ImageView.class);
    // findRequiredView returns a plain View here so the same reference can be both cast into the
    // field and given the click listener.
    view = Utils.findRequiredView(source, R.id.rlAll, "field 'rlAll' and method 'onViewClicked'");
    target.rlAll = Utils.castView(view, R.id.rlAll, "field 'rlAll'", RelativeLayout.class);
    rlAllView = view;
    // DebouncingOnClickListener sends each click through doClick to onViewClicked, with clicked
    // being the view that was tapped, so the switch can pick the row by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivSM = Utils.findRequiredViewAsType(source, R.id.ivSM, "field 'ivSM'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlSM, "field 'rlSM' and method 'onViewClicked'");
    target.rlSM = Utils.castView(view, R.id.rlSM, "field 'rlSM'", RelativeLayout.class);
    rlSMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WhoCanSeeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.ivAll = null;
    target.rlAll = null;
    target.ivSM = null;
    target.rlSM = null;

    // The listeners are removed from the saved row views because the activity's rlAll and rlSM
    // fields have already been set to null above.
    rlAllView.setOnClickListener(null);
    rlAllView = null;
    rlSMView.setOnClickListener(null);
    rlSMView = null;
  }
}
