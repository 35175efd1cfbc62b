/*
 * Connects the views of MissionDetailActivity's layout to the activity's fields, and sends clicks
 * on the three picture views and the finish view to the activity's onViewClicked. The constructor
 * finds each view under the source view and fails at once if a view is missing or has the wrong
 * type. It keeps the four clickable views in its own fields. unbind undoes this once: it nulls
 * every bound field, removes the four listeners and drops its reference to the activity.
 */
package com.lorrelin.zb.example.jz.zbw.mission;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.ListViewForScrollView;

public class MissionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null here means the bindings are already
   * cleared.
   */
  private MissionDetailActivity target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners without searching
   * the view tree again.
   */
  private View ivPic1View;
  private View ivPic2View;
  private View ivPic3View;
  private View tvFinishView;

  public MissionDetailActivity_ViewBinding(MissionDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MissionDetailActivity_ViewBinding(final MissionDetailActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tvWho, "field 'tvWho'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tvWay = Utils.findRequiredViewAsType(source, R.id.tvWay, "field 'tvWay'", TextView.class);
    target.tvAllClass = Utils.findRequiredViewAsType(source, R.id.tvAllClass, "field 'tvAllClass'", TextView.class);
    target.tvFinishNum = Utils.findRequiredViewAsType(source, R.id.tvFinishNum, "field 'tvFinishNum'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListViewForScrollView.class);
    // Found as a plain View and cast afterwards, because the same view is stored in a field and
    // also given a listener. The description names both, so a failed lookup reports the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.ivPic1, "field 'ivPic1' and method 'onViewClicked'");
    target.ivPic1 = Utils.castView(view, R.id.ivPic1, "field 'ivPic1'", ImageView.class);
    ivPic1View = view;
    // The debouncing listener filters out rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so one handler on the activity serves all four clickable
        // views.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPic2, "field 'ivPic2' and method 'onViewClicked'");
    target.ivPic2 = Utils.castView(view, R.id.ivPic2, "field 'ivPic2'", ImageView.class);
    ivPic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPic3, "field 'ivPic3' and method 'onViewClicked'");
    target.ivPic3 = Utils.castView(view, R.id.ivPic3, "field 'ivPic3'", ImageView.class);
    ivPic3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPic = Utils.findRequiredViewAsType(source, R.id.llPic, "field 'llPic'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvFinish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tvFinish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MissionDetailActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding stops holding the activity even while the rest of the cleanup
    // runs.
    this.target = null;

    target.headTitle = null;
    target.tv1 = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvWho = null;
    target.iv1 = null;
    target.tv2 = null;
    target.tvWay = null;
    target.tvAllClass = null;
    target.tvFinishNum = null;
    target.listView = null;
    target.ivPic1 = null;
    target.ivPic2 = null;
    target.ivPic3 = null;
    target.llPic = null;
    target.tvFinish = null;

    // Each listener captures the activity, so removing the listeners stops these views from
    // keeping the activity reachable after unbind.
    ivPic1View.setOnClickListener(null);
    ivPic1View = null;
    ivPic2View.setOnClickListener(null);
    ivPic2View = null;
    ivPic3View.setOnClickListener(null);
    ivPic3View = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
  }
}
