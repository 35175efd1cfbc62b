/*
 * Attaches the views of the settings layout to SetActivity's fields and sends taps on eight of
 * them to onViewClicked. ButterKnife.bind(this) in SetActivity uses a binding class named this way
 * and builds it with the window's decor view, which reaches the two-argument constructor. That
 * constructor fills every field and keeps the clickable views privately. unbind then clears the
 * activity's fields and detaches those listeners, and may be called only once.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. A second unbind therefore throws instead of clearing again.
   */
  private SetActivity target;

  /**
   * Private copies of the eight clickable views. They outlive the activity's fields during unbind
   * so their listeners can still be removed.
   */
  private View rlClearView;

  private View tvQuitView;

  private View tvXYView;

  private View tvYSView;

  private View rlFKView;

  private View tvChangeView;

  private View rlOutView;

  private View rlJBView;

  /**
   * Looks up ids under the decor view, so it only succeeds after setContentView has put the layout
   * in place.
   */
  public SetActivity_ViewBinding(SetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a mismatched type throws at that lookup, and fields
   * bound before it stay set while later ones stay null.
   */
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tvHC = Utils.findRequiredViewAsType(source, R.id.tvHC, "field 'tvHC'", TextView.class);
    // Fetched as a plain View first so that the same instance fills rlClear, is stored in
    // rlClearView, and receives the listener.
    view = Utils.findRequiredView(source, R.id.rlClear, "field 'rlClear' and method 'onViewClicked'");
    target.rlClear = Utils.castView(view, R.id.rlClear, "field 'rlClear'", RelativeLayout.class);
    rlClearView = view;
    // The debounce here runs before SetActivity's own isFastClick check, so a tap must pass both
    // filters to reach the switch on view ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQuit, "field 'tvQuit' and method 'onViewClicked'");
    target.tvQuit = Utils.castView(view, R.id.tvQuit, "field 'tvQuit'", TextView.class);
    tvQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvXY, "field 'tvXY' and method 'onViewClicked'");
    target.tvXY = Utils.castView(view, R.id.tvXY, "field 'tvXY'", TextView.class);
    tvXYView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYS, "field 'tvYS' and method 'onViewClicked'");
    target.tvYS = Utils.castView(view, R.id.tvYS, "field 'tvYS'", TextView.class);
    tvYSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlFK, "field 'rlFK' and method 'onViewClicked'");
    target.rlFK = Utils.castView(view, R.id.rlFK, "field 'rlFK'", RelativeLayout.class);
    rlFKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // etChange is bound without a listener. SetActivity only reads its text when tvChange is
    // tapped.
    target.etChange = Utils.findRequiredViewAsType(source, R.id.etChange, "field 'etChange'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvChange, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tvChange, "field 'tvChange'", TextView.class);
    tvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlOut, "field 'rlOut' and method 'onViewClicked'");
    target.rlOut = Utils.castView(view, R.id.rlOut, "field 'rlOut'", RelativeLayout.class);
    rlOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlJB, "field 'rlJB' and method 'onViewClicked'");
    target.rlJB = Utils.castView(view, R.id.rlJB, "field 'rlJB'", RelativeLayout.class);
    rlJBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Reverses the constructor: target is dropped first, then the activity's fields are nulled, then
   * the listeners are detached through the private copies.
   */
  @Override
  public void unbind() {
    SetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in SetActivity sees null.
    target.headTitle = null;
    target.iv1 = null;
    target.tvHC = null;
    target.rlClear = null;
    target.tvQuit = null;
    target.tvVersion = null;
    target.tvXY = null;
    target.tvYS = null;
    target.iv2 = null;
    target.rlFK = null;
    target.etChange = null;
    target.tvChange = null;
    target.rlOut = null;
    target.iv3 = null;
    target.rlJB = null;

    // Each listener captured target, so removing it stops the views from keeping the activity
    // reachable through this binding.
    rlClearView.setOnClickListener(null);
    rlClearView = null;
    tvQuitView.setOnClickListener(null);
    tvQuitView = null;
    tvXYView.setOnClickListener(null);
    tvXYView = null;
    tvYSView.setOnClickListener(null);
    tvYSView = null;
    rlFKView.setOnClickListener(null);
    rlFKView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
    rlOutView.setOnClickListener(null);
    rlOutView = null;
    rlJBView.setOnClickListener(null);
    rlJBView = null;
  }
}
