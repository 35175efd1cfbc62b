/*
 * Attaches the views of a detail screen to the matching fields of SchoolTimeDetailActivity and
 * sends taps on eleven of them to its single onViewClicked method. The constructor runs once,
 * looks up each id under a source view, stores every result in the activity, and hooks a listener
 * onto each clickable view. unbind reverses this. It clears the activity's fields first and then
 * detaches the listeners through the private copies kept here. Binding must happen after the
 * activity's layout exists. unbind may be called only once.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.GridViewForScrollView;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.ListViewForScrollView;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

import pl.droidsonroids.gif.GifImageView;

public class SchoolTimeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Null afterwards marks the bindings as cleared and makes a
   * second unbind throw.
   */
  private SchoolTimeDetailActivity target;

  /**
   * This field and the ten like it keep the clickable views themselves. unbind nulls the
   * activity's fields before detaching listeners, so these private copies are the only remaining
   * way to reach those views.
   */
  private View tvTimeView;

  private View ivMp3View;

  private View tvCommentView;

  private View tvNumLikeView;

  private View ivLikeView;

  private View ivPlayView;

  private View gifMp3View;

  private View ivAddView;

  private View tvCheckView;

  private View ivDelView;

  private View llAddView;

  /**
   * Searches the window's decor view, so the ids are only found once the activity's content view
   * has been set. Called earlier, the first required lookup fails.
   */
  public SchoolTimeDetailActivity_ViewBinding(SchoolTimeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source must contain every listed id in its subtree. Each lookup is required, so a missing id
   * or a view of the wrong type throws at that point and leaves every later field unset.
   */
  public SchoolTimeDetailActivity_ViewBinding(final SchoolTimeDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description appears only in the exception message when the lookup fails; it has
    // no effect on a successful bind.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSF = Utils.findRequiredViewAsType(source, R.id.tvSF, "field 'tvSF'", TextView.class);
    target.tvInNum = Utils.findRequiredViewAsType(source, R.id.tvInNum, "field 'tvInNum'", TextView.class);
    // Clickable views are fetched untyped first so that one instance can be cast into the activity
    // field, remembered in tvTimeView for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick. Passing the
    // clicked view lets onViewClicked tell the eleven sources apart by id, since every listener
    // here calls the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivMp3, "field 'ivMp3' and method 'onViewClicked'");
    target.ivMp3 = Utils.castView(view, R.id.ivMp3, "field 'ivMp3'", ImageView.class);
    ivMp3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMp3Time = Utils.findRequiredViewAsType(source, R.id.tvMp3Time, "field 'tvMp3Time'", TextView.class);
    target.llMp3 = Utils.findRequiredViewAsType(source, R.id.llMp3, "field 'llMp3'", LinearLayout.class);
    target.tvLikePeople = Utils.findRequiredViewAsType(source, R.id.tvLikePeople, "field 'tvLikePeople'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.llLike, "field 'llLike'", LinearLayout.class);
    target.tvCommentNumAll = Utils.findRequiredViewAsType(source, R.id.tvCommentNumAll, "field 'tvCommentNumAll'", TextView.class);
    target.lvComment = Utils.findRequiredViewAsType(source, R.id.lvComment, "field 'lvComment'", ListViewForScrollView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvComment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tvComment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNumLike, "field 'tvNumLike' and method 'onViewClicked'");
    target.tvNumLike = Utils.castView(view, R.id.tvNumLike, "field 'tvNumLike'", TextView.class);
    tvNumLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLike, "field 'ivLike' and method 'onViewClicked'");
    target.ivLike = Utils.castView(view, R.id.ivLike, "field 'ivLike'", ImageView.class);
    ivLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvNumComment = Utils.findRequiredViewAsType(source, R.id.tvNumComment, "field 'tvNumComment'", TextView.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.ivComment, "field 'ivComment'", ImageView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.gifMp3, "field 'gifMp3' and method 'onViewClicked'");
    // gifMp3 must be declared in the layout as a GifImageView or one of its subclasses, or the
    // cast throws and binding stops here.
    target.gifMp3 = Utils.castView(view, R.id.gifMp3, "field 'gifMp3'", GifImageView.class);
    gifMp3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCheck, "field 'tvCheck' and method 'onViewClicked'");
    target.tvCheck = Utils.castView(view, R.id.tvCheck, "field 'tvCheck'", TextView.class);
    tvCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.ivDel, "field 'ivDel' and method 'onViewClicked'");
    target.ivDel = Utils.castView(view, R.id.ivDel, "field 'ivDel'", ImageView.class);
    ivDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAdd, "field 'llAdd' and method 'onViewClicked'");
    target.llAdd = Utils.castView(view, R.id.llAdd, "field 'llAdd'", LinearLayout.class);
    llAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Calling this twice is an error rather than a no-op, because the first call drops target.
   */
  @Override
  public void unbind() {
    SchoolTimeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field is touched, so even an unbind that fails partway cannot
    // be retried.
    this.target = null;

    // Nulling the fields stops the activity from holding the views after the screen goes away; any
    // use of these fields after unbind finds null.
    target.headTitle = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvSF = null;
    target.tvInNum = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.ivMp3 = null;
    target.tvMp3Time = null;
    target.llMp3 = null;
    target.tvLikePeople = null;
    target.llLike = null;
    target.tvCommentNumAll = null;
    target.lvComment = null;
    target.llComment = null;
    target.tvComment = null;
    target.tvNumLike = null;
    target.ivLike = null;
    target.tvNumComment = null;
    target.ivComment = null;
    target.gridView = null;
    target.ivPlay = null;
    target.gifMp3 = null;
    target.ivAdd = null;
    target.tvCheck = null;
    target.sv = null;
    target.ivDel = null;
    target.llAdd = null;

    // Each anonymous listener captured target. Removing the listener breaks the
    // view-to-listener-to-activity chain, and nulling the copy leaves this object holding no
    // views.
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    ivMp3View.setOnClickListener(null);
    ivMp3View = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvNumLikeView.setOnClickListener(null);
    tvNumLikeView = null;
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    gifMp3View.setOnClickListener(null);
    gifMp3View = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
    ivDelView.setOnClickListener(null);
    ivDelView = null;
    llAddView.setOnClickListener(null);
    llAddView = null;
  }
}
