/*
 * Finds each of HomeFragment's bound views in the source view, failing on a missing id or a wrong
 * type. Six of them (tvName, ivHead, llCircle, tvSchoolClass, llBook and tvLetter) get a debounced
 * listener that passes the tapped view to onViewClicked. Those six views are also kept in fields
 * here, so unbind() can detach their listeners after nulling the fragment's fields. Calling
 * unbind() a second time throws.
 */
package com.lorrelin.zb.example.jz.zbw.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.ListViewForScrollView;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

/**
 * Binds HomeFragment's view fields and routes taps on the header views to onViewClicked.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These fields exist only so unbind() can remove the click listeners; the fragment's own fields
   * are nulled separately.
   */
  private View tvNameView;
  private View ivHeadView;
  private View llCircleView;
  private View tvSchoolClassView;
  private View llBookView;
  private View tvLetterView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into the fragment field, stored
    // here and given its listener.
    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tvName, "field 'tvName'", TextView.class);
    tvNameView = view;
    // The debounced listener drops a click that arrives before the previous one has been handled
    // on the main thread, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The tapped view itself is passed on, so onViewClicked receives the header view that was
        // touched.
        target.onViewClicked(clicked);
      }
    });
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListViewForScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.ivHead, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCircle, "field 'llCircle' and method 'onViewClicked'");
    target.llCircle = Utils.castView(view, R.id.llCircle, "field 'llCircle'", LinearLayout.class);
    llCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSchoolClass, "field 'tvSchoolClass' and method 'onViewClicked'");
    target.tvSchoolClass = Utils.castView(view, R.id.tvSchoolClass, "field 'tvSchoolClass'", TextView.class);
    tvSchoolClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // MainActivity's book tab looks this view up and calls onViewClicked with it directly, so that
    // path skips this listener and its debounce.
    view = Utils.findRequiredView(source, R.id.llBook, "field 'llBook' and method 'onViewClicked'");
    target.llBook = Utils.castView(view, R.id.llBook, "field 'llBook'", LinearLayout.class);
    llBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLetter, "field 'tvLetter' and method 'onViewClicked'");
    target.tvLetter = Utils.castView(view, R.id.tvLetter, "field 'tvLetter'", TextView.class);
    tvLetterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() fail at the check above rather than null the
    // fields again.
    this.target = null;

    target.banner = null;
    target.ll = null;
    target.tvName = null;
    target.lv = null;
    target.refreshLayout = null;
    target.scrollView = null;
    target.ivHead = null;
    target.llCircle = null;
    target.tvSchoolClass = null;
    target.llBook = null;
    target.tvLetter = null;

    // Removing each listener ends its hold on the fragment.
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    llCircleView.setOnClickListener(null);
    llCircleView = null;
    tvSchoolClassView.setOnClickListener(null);
    tvSchoolClassView = null;
    llBookView.setOnClickListener(null);
    llBookView = null;
    tvLetterView.setOnClickListener(null);
    tvLetterView = null;
  }
}
