/*
 * Binds MainActivity's views from its layout and routes clicks on five of them to
 * target.onViewClicked. The constructor looks up each required view by id, casts it, stores it
 * into the activity's fields and attaches a click listener. Views that get listeners are also kept
 * in this object's own fields so that unbind can detach those listeners. After unbind the target
 * reference is null, and that null state is what rejects a second unbind.
 */
package com.lorrelin.zb.example.jz.zbw;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * One instance serves one activity; it must be unbound once, when its views are no longer used.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind nulls it and reads null as "already cleared".
   */
  private MainActivity target;

  /**
   * Each of these five fields holds a view whose listener captures target, so unbind can clear the
   * listener later.
   */
  private View rlHomeView;

  private View rlBookView;

  private View ivReleaseView;

  private View rlMessageView;

  private View rlMineView;

  /**
   * Searches the activity's whole window, so the content view must already be set when this runs.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name in its message when the id is absent
    // or the view has another type.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.ivHome, "field 'ivHome'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tvHome, "field 'tvHome'", TextView.class);
    // The view is found once and kept in a local because the same instance is cast into the field,
    // remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.rlHome, "field 'rlHome' and method 'onViewClicked'");
    target.rlHome = Utils.castView(view, R.id.rlHome, "field 'rlHome'", RelativeLayout.class);
    rlHomeView = view;
    // The debouncing listener suppresses a rapid repeat click, and then hands the view to the
    // shared handler, which tells the five sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivBook = Utils.findRequiredViewAsType(source, R.id.ivBook, "field 'ivBook'", ImageView.class);
    target.tvBook = Utils.findRequiredViewAsType(source, R.id.tvBook, "field 'tvBook'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlBook, "field 'rlBook' and method 'onViewClicked'");
    target.rlBook = Utils.castView(view, R.id.rlBook, "field 'rlBook'", RelativeLayout.class);
    rlBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRelease, "field 'ivRelease' and method 'onViewClicked'");
    target.ivRelease = Utils.castView(view, R.id.ivRelease, "field 'ivRelease'", ImageView.class);
    ivReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlMessage, "field 'rlMessage' and method 'onViewClicked'");
    target.rlMessage = Utils.castView(view, R.id.rlMessage, "field 'rlMessage'", RelativeLayout.class);
    rlMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.ivMine, "field 'ivMine'", ImageView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tvMine, "field 'tvMine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlMine, "field 'rlMine' and method 'onViewClicked'");
    target.rlMine = Utils.castView(view, R.id.rlMine, "field 'rlMine'", RelativeLayout.class);
    rlMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining views are bound only as fields and get no listener, so unbind just nulls them.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local first so it can be nulled before the activity's fields are
    // cleared.
    MainActivity target = this.target;
    // A second call fails here instead of working on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.ivHome = null;
    target.tvHome = null;
    target.rlHome = null;
    target.ivBook = null;
    target.tvBook = null;
    target.rlBook = null;
    target.ivRelease = null;
    target.ivMessage = null;
    target.tvMessage = null;
    target.rlMessage = null;
    target.ivMine = null;
    target.tvMine = null;
    target.rlMine = null;
    target.llBottom = null;
    target.tvNum = null;
    target.tvText = null;
    target.rl = null;
    target.tvCover = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it reachable.
    rlHomeView.setOnClickListener(null);
    rlHomeView = null;
    rlBookView.setOnClickListener(null);
    rlBookView = null;
    ivReleaseView.setOnClickListener(null);
    ivReleaseView = null;
    rlMessageView.setOnClickListener(null);
    rlMessageView = null;
    rlMineView.setOnClickListener(null);
    rlMineView = null;
  }
}
