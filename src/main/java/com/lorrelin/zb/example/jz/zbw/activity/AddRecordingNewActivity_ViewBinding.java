/*
 * Connects an AddRecordingNewActivity to its layout: each annotated field receives the view with
 * the matching id, and tvPlay, ivPlay and tvFinish get listeners that call the activity's
 * onViewClicked. The root searched is either the window's decor view or a view the caller passes.
 * unbind clears the fields and listeners and may run only once.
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

public class AddRecordingNewActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind, where its null value marks the bindings as cleared.
   */
  private AddRecordingNewActivity target;

  /**
   * Kept so unbind can remove this view's listener, since the activity's tvPlay field is nulled
   * first.
   */
  private View tvPlayView;

  private View ivPlayView;

  private View tvFinishView;

  public AddRecordingNewActivity_ViewBinding(AddRecordingNewActivity target) {
    // Searching from the decor view covers every id in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public AddRecordingNewActivity_ViewBinding(final AddRecordingNewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the id is missing or the view is of another
    // type, so binding fails at once on an incomplete layout.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'timer'", Chronometer.class);
    // One lookup is used both for the cast field and for attaching the click listener.
    view = Utils.findRequiredView(source, R.id.tvPlay, "field 'tvPlay' and method 'onViewClicked'");
    target.tvPlay = Utils.castView(view, R.id.tvPlay, "field 'tvPlay'", TextView.class);
    tvPlayView = view;
    // The three listeners all call onViewClicked with the clicked view, and that method switches
    // on its id.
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
    AddRecordingNewActivity target = this.target;
    // Calling unbind again throws, because the first call set target to null.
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

    // Removing listeners ends the views' references to the activity through their click handlers.
    tvPlayView.setOnClickListener(null);
    tvPlayView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
  }
}
