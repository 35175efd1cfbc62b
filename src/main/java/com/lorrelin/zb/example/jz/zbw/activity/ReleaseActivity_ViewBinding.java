/*
 * Connects the views of ReleaseActivity's layout to the activity's fields, sends clicks on eight
 * of those views to its onViewClicked method, and undoes both on unbind. The constructor looks up
 * each view by id under a root view and stores the typed reference in the activity. For each
 * clickable view it also keeps the view in a private field and attaches a listener. unbind clears
 * the activity's fields, then uses the saved views to remove the listeners. It works only once per
 * instance: a second call throws.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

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

public class ReleaseActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity and is set to null by unbind, which then treats null as the sign that
   * bindings are already cleared.
   */
  private ReleaseActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can still
   * remove their listeners after those fields are nulled.
   */
  private View ivMp3View;

  private View ivDelView;

  private View llAddView;

  private View rlWhoView;

  private View rlThemeView;

  private View rlTimeView;

  private View ivPlayView;

  private View gifMp3View;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the first required lookup fails.
   */
  public ReleaseActivity_ViewBinding(ReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException with its description string when the id is
   * missing under source, and castView throws when the view has another class. A layout lacking
   * any of these ids therefore fails here, not later through a null field.
   */
  public ReleaseActivity_ViewBinding(final ReleaseActivity target, View source) {
    this.target = target;

    // Reused for each clickable entry: the view is found untyped first, so the same instance is
    // cast into the activity's field and also kept for listener removal.
    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivMp3, "field 'ivMp3' and method 'onViewClicked'");
    target.ivMp3 = Utils.castView(view, R.id.ivMp3, "field 'ivMp3'", ImageView.class);
    ivMp3View = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive too soon after an earlier
    // one and passes the clicked view on. All eight views share one handler, so onViewClicked must
    // tell them apart by the view it gets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDel, "field 'ivDel' and method 'onViewClicked'");
    target.ivDel = Utils.castView(view, R.id.ivDel, "field 'ivDel'", ImageView.class);
    ivDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llMp3 = Utils.findRequiredViewAsType(source, R.id.llMp3, "field 'llMp3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llAdd, "field 'llAdd' and method 'onViewClicked'");
    target.llAdd = Utils.castView(view, R.id.llAdd, "field 'llAdd'", LinearLayout.class);
    llAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", NestRecyclerView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tvWho, "field 'tvWho'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlWho, "field 'rlWho' and method 'onViewClicked'");
    target.rlWho = Utils.castView(view, R.id.rlWho, "field 'rlWho'", RelativeLayout.class);
    rlWhoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tvTheme, "field 'tvTheme'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlTheme, "field 'rlTheme' and method 'onViewClicked'");
    target.rlTheme = Utils.castView(view, R.id.rlTheme, "field 'rlTheme'", RelativeLayout.class);
    rlThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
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
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gifMp3, "field 'gifMp3' and method 'onViewClicked'");
    // Cast to GifImageView from the android-gif-drawable library; its clicks go to the same
    // onViewClicked as the other seven.
    target.gifMp3 = Utils.castView(view, R.id.gifMp3, "field 'gifMp3'", GifImageView.class);
    gifMp3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the activity's fields can still be reached after this.target is cleared
    // below.
    ReleaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated unbind reaches the exception above instead of
    // running twice.
    this.target = null;

    // After these assignments, code in the activity that uses any of these fields gets a
    // NullPointerException, so view access must not outlive unbind.
    target.headTitle = null;
    target.etTitle = null;
    target.etContent = null;
    target.ll = null;
    target.ivMp3 = null;
    target.tvTime = null;
    target.ivDel = null;
    target.llMp3 = null;
    target.llAdd = null;
    target.recyclerView = null;
    target.iv1 = null;
    target.tv5 = null;
    target.tvWho = null;
    target.rlWho = null;
    target.iv2 = null;
    target.tv6 = null;
    target.tvTheme = null;
    target.rlTheme = null;
    target.iv3 = null;
    target.tv7 = null;
    target.tvTimeR = null;
    target.rlTime = null;
    target.ivPlay = null;
    target.gifMp3 = null;
    target.tvNum = null;

    // Listeners are removed through the saved views because the activity's own fields are already
    // null here. Each anonymous listener holds the activity, so a listener left attached would
    // keep the activity reachable from the view.
    ivMp3View.setOnClickListener(null);
    ivMp3View = null;
    ivDelView.setOnClickListener(null);
    ivDelView = null;
    llAddView.setOnClickListener(null);
    llAddView = null;
    rlWhoView.setOnClickListener(null);
    rlWhoView = null;
    rlThemeView.setOnClickListener(null);
    rlThemeView = null;
    rlTimeView.setOnClickListener(null);
    rlTimeView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    gifMp3View.setOnClickListener(null);
    gifMp3View = null;
  }
}
