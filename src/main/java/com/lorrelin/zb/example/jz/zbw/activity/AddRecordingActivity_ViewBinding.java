/*
 * Finds the views of an AddRecordingActivity by resource id, stores them in the activity's fields,
 * and sends clicks on tvPlay, ivPlay and tvFinish to its onViewClicked. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any given root.
 * After unbind the activity's view fields are null and the three listeners are detached; a second
 * unbind throws.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import pl.droidsonroids.gif.GifImageView;

public class AddRecordingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a repeated call.
   */
  private AddRecordingActivity target;

  /**
   * The clickable views are kept here so unbind can still reach them to detach listeners after the
   * activity's own fields are cleared.
   */
  private View tvPlayView;

  private View ivPlayView;

  private View tvFinishView;

  public AddRecordingActivity_ViewBinding(AddRecordingActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AddRecordingActivity_ViewBinding(final AddRecordingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, with the quoted description in its message, when the id is absent
    // or the view has another type, so a layout lacking any of these ids cannot be bound.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'timer'", Chronometer.class);
    // The view is found once and then cast, so one lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tvPlay, "field 'tvPlay' and method 'onViewClicked'");
    target.tvPlay = Utils.castView(view, R.id.tvPlay, "field 'tvPlay'", TextView.class);
    tvPlayView = view;
    // All three listeners pass the clicked view to the same onViewClicked, which tells them apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFinish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tvFinish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.llB = Utils.findRequiredViewAsType(source, R.id.llB, "field 'llB'", RelativeLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.gif = Utils.findRequiredViewAsType(source, R.id.gif, "field 'gif'", GifImageView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddRecordingActivity target = this.target;
    // The first call nulled target, so any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.timer = null;
    target.tvPlay = null;
    target.ivPlay = null;
    target.tvFinish = null;
    target.tv1 = null;
    target.llB = null;
    target.ll = null;
    target.tvText = null;
    target.gif = null;
    target.ivVoice = null;

    // Detaching the listeners stops the views from holding the activity through their click
    // handlers.
    tvPlayView.setOnClickListener(null);
    tvPlayView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
  }
}
