/*
 * Connects the views of the release-mission screen to fields on ReleaseMissionActivity and sends
 * clicks on seven of them to the activity's one onViewClicked method; unbind later undoes both.
 * Each lookup goes through Butterknife's Utils, which throws if the id is missing from the
 * searched hierarchy or the view has a different type, so a layout change surfaces at bind time
 * rather than later. The seven clickable views are also kept in this object's own fields, because
 * unbind clears the activity's fields first and still needs them to detach listeners. Create one
 * binding per activity instance and call unbind at most once.
 */
package com.lorrelin.zb.example.jz.zbw.mission;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.NestRecyclerView;

import pl.droidsonroids.gif.GifImageView;

public class ReleaseMissionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ReleaseMissionActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still reach each clickable view after
   * those fields are nulled.
   */
  private View ivPlayView;
  private View ivMp3View;
  private View gifMp3View;
  private View ivDelView;
  private View llAddView;
  private View rlWhoView;
  private View rlTimeView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * every required lookup fails.
   */
  public ReleaseMissionActivity_ViewBinding(ReleaseMissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id below; target is final so the anonymous listeners can
   * call back into it.
   */
  public ReleaseMissionActivity_ViewBinding(final ReleaseMissionActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    // Found first as a plain View and cast separately, so the same reference serves the activity
    // field, the stored field used by unbind, and the listener.
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // The debouncing listener ignores a rapid repeat click; onViewClicked receives the clicked
    // view, so it must tell the seven sources apart by id.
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
    // gifMp3 must be a GifImageView in the layout; castView throws if it is a plain ImageView.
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
    view = Utils.findRequiredView(source, R.id.llAdd, "field 'llAdd' and method 'onViewClicked'");
    target.llAdd = Utils.castView(view, R.id.llAdd, "field 'llAdd'", LinearLayout.class);
    llAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // NestRecyclerView is the app's own subclass, so the layout must declare that exact class for
    // the cast to pass.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", NestRecyclerView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tvWho, "field 'tvWho'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlWho, "field 'rlWho' and method 'onViewClicked'");
    target.rlWho = Utils.castView(view, R.id.rlWho, "field 'rlWho'", RelativeLayout.class);
    rlWhoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.tvTimeR = Utils.findRequiredViewAsType(source, R.id.tvTimeR, "field 'tvTimeR'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlTime, "field 'rlTime' and method 'onViewClicked'");
    target.rlTime = Utils.castView(view, R.id.rlTime, "field 'rlTime'", RelativeLayout.class);
    rlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared before anything else, so a repeated
    // call fails fast at the next check.
    ReleaseMissionActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.etTitle = null;
    target.etContent = null;
    target.tvNum = null;
    target.ll = null;
    target.ivPlay = null;
    target.ivMp3 = null;
    target.gifMp3 = null;
    target.tvTime = null;
    target.ivDel = null;
    target.llMp3 = null;
    target.llAdd = null;
    target.recyclerView = null;
    target.iv1 = null;
    target.tv5 = null;
    target.tvWho = null;
    target.rlWho = null;
    target.iv3 = null;
    target.tv7 = null;
    target.tvTimeR = null;
    target.rlTime = null;

    // Listeners are detached after the activity fields are cleared; this uses the stored views,
    // since the activity no longer holds them.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivMp3View.setOnClickListener(null);
    ivMp3View = null;
    gifMp3View.setOnClickListener(null);
    gifMp3View = null;
    ivDelView.setOnClickListener(null);
    ivDelView = null;
    llAddView.setOnClickListener(null);
    llAddView = null;
    rlWhoView.setOnClickListener(null);
    rlWhoView = null;
    rlTimeView.setOnClickListener(null);
    rlTimeView = null;
  }
}
