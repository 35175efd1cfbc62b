/*
 * Looks up IntroduceActivity's views by id, assigns them to its fields, and routes taps on ivPlay,
 * ivMp3, gifMp3, ivDel and rlLY to its onViewClicked through DebouncingOnClickListener. The
 * constructor does all the lookups at once. unbind, called once afterwards, clears the fields and
 * detaches those five listeners.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

import pl.droidsonroids.gif.GifImageView;

public class IntroduceActivity_ViewBinding implements Unbinder {
  private IntroduceActivity target;

  /**
   * References to the five clickable views, kept so unbind can remove their listeners after the
   * target's fields have been cleared.
   */
  private View ivPlayView;
  private View ivMp3View;
  private View gifMp3View;
  private View ivDelView;
  private View rlLYView;

  /**
   * Uses the activity window's decor view as the root for every lookup.
   */
  public IntroduceActivity_ViewBinding(IntroduceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntroduceActivity_ViewBinding(final IntroduceActivity target, View source) {
    this.target = target;

    // view is reused for each clickable view. It is found untyped, cast for the field and stored
    // for unbind, then given a listener that passes the tapped view itself to onViewClicked.
    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type; the description string only feeds that message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tvWelcome, "field 'tvWelcome'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.ivLY = Utils.findRequiredViewAsType(source, R.id.ivLY, "field 'ivLY'", ImageView.class);
    target.tvLY = Utils.findRequiredViewAsType(source, R.id.tvLY, "field 'tvLY'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // DebouncingOnClickListener filters out rapid repeated taps before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMp3, "field 'ivMp3' and method 'onViewClicked'");
    target.ivMp3 = Utils.castView(view, R.id.ivMp3, "field 'ivMp3'", ImageView.class);
    ivMp3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gifMp3, "field 'gifMp3' and method 'onViewClicked'");
    target.gifMp3 = Utils.castView(view, R.id.gifMp3, "field 'gifMp3'", GifImageView.class);
    gifMp3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDel, "field 'ivDel' and method 'onViewClicked'");
    target.ivDel = Utils.castView(view, R.id.ivDel, "field 'ivDel'", ImageView.class);
    ivDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMp3 = Utils.findRequiredViewAsType(source, R.id.llMp3, "field 'llMp3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlLY, "field 'rlLY' and method 'onViewClicked'");
    target.rlLY = Utils.castView(view, R.id.rlLY, "field 'rlLY'", RelativeLayout.class);
    rlLYView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IntroduceActivity target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.ivHead = null;
    target.tvWelcome = null;
    target.etContent = null;
    target.ivLY = null;
    target.tvLY = null;
    target.recyclerView = null;
    target.ivPlay = null;
    target.ivMp3 = null;
    target.gifMp3 = null;
    target.tvTime = null;
    target.ivDel = null;
    target.llMp3 = null;
    target.rlLY = null;

    // Removing the listeners drops their captured reference to target, so the views no longer hold
    // on to the activity.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivMp3View.setOnClickListener(null);
    ivMp3View = null;
    gifMp3View.setOnClickListener(null);
    gifMp3View = null;
    ivDelView.setOnClickListener(null);
    ivDelView = null;
    rlLYView.setOnClickListener(null);
    rlLYView = null;
  }
}
