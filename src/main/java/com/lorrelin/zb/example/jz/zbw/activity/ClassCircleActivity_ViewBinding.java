/*
 * Finds every view ClassCircleActivity marks with @BindView as a required view of the expected
 * type. The four tab containers also keep their View in a field and get a debouncing click
 * listener that forwards to onViewClicked. unbind clears the fields and removes those listeners.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

/**
 * Binds all ClassCircleActivity views and routes clicks on the four tab containers to
 * onViewClicked.
 */
public class ClassCircleActivity_ViewBinding implements Unbinder {
  private ClassCircleActivity target;

  /**
   * llLeftView, llMindView and llRightView do for their containers what llRightMView does for
   * llRightM.
   */
  private View llLeftView;

  private View llMindView;

  private View llRightView;

  /**
   * Keeps the llRightM view so that unbind can remove its click listener.
   */
  private View llRightMView;

  public ClassCircleActivity_ViewBinding(ClassCircleActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ClassCircleActivity_ViewBinding(final ClassCircleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
    // The plain View is kept for the listener and its later removal, while castView gives the
    // typed field.
    view = Utils.findRequiredView(source, R.id.llLeft, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.llLeft, "field 'llLeft'", LinearLayout.class);
    llLeftView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread runs
    // the re-enable it posts after the first one. This is in addition to the activity's own
    // isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so the switch on its id in onViewClicked picks the tab.
        target.onViewClicked(p0);
      }
    });
    target.viewLeft = Utils.findRequiredView(source, R.id.viewLeft, "field 'viewLeft'");
    target.tvMind = Utils.findRequiredViewAsType(source, R.id.tvMind, "field 'tvMind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llMind, "field 'llMind' and method 'onViewClicked'");
    target.llMind = Utils.castView(view, R.id.llMind, "field 'llMind'", LinearLayout.class);
    llMindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewMind = Utils.findRequiredView(source, R.id.viewMind, "field 'viewMind'");
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llRight, "field 'llRight' and method 'onViewClicked'");
    target.llRight = Utils.castView(view, R.id.llRight, "field 'llRight'", LinearLayout.class);
    llRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewRight = Utils.findRequiredView(source, R.id.viewRight, "field 'viewRight'");
    target.llButton = Utils.findRequiredViewAsType(source, R.id.llButton, "field 'llButton'", LinearLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", ViewPager.class);
    target.tvRightM = Utils.findRequiredViewAsType(source, R.id.tvRightM, "field 'tvRightM'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llRightM, "field 'llRightM' and method 'onViewClicked'");
    target.llRightM = Utils.castView(view, R.id.llRightM, "field 'llRightM'", LinearLayout.class);
    llRightMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewRightM = Utils.findRequiredView(source, R.id.viewRightM, "field 'viewRightM'");
  }

  @Override
  public void unbind() {
    ClassCircleActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the check above.
    this.target = null;

    target.headTitle = null;
    target.tvLeft = null;
    target.llLeft = null;
    target.viewLeft = null;
    target.tvMind = null;
    target.llMind = null;
    target.viewMind = null;
    target.tvRight = null;
    target.llRight = null;
    target.viewRight = null;
    target.llButton = null;
    target.viewPage = null;
    target.tvRightM = null;
    target.llRightM = null;
    target.viewRightM = null;

    // The anonymous listeners capture target. Removing them stops these views from still calling
    // into the activity after unbinding.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    llMindView.setOnClickListener(null);
    llMindView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;
    llRightMView.setOnClickListener(null);
    llRightMView = null;
  }
}
