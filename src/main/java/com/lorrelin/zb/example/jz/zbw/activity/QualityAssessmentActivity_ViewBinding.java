/*
 * Connects QualityAssessmentActivity's bound fields and its onViewClicked method to the views of
 * its layout, and undoes this on unbind.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.ListViewForScrollView;

public class QualityAssessmentActivity_ViewBinding implements Unbinder {
  private QualityAssessmentActivity target;

  private View tvPxAllView;
  private View tvJyAllView;

  /**
   * Looks views up under the window's decor view, so the layout must already be set; onCreate
   * calls setContentView before binding.
   */
  public QualityAssessmentActivity_ViewBinding(QualityAssessmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an error naming the field when its id is absent or of another
   * type. The two labels get debouncing listeners that forward to onViewClicked.
   */
  public QualityAssessmentActivity_ViewBinding(final QualityAssessmentActivity target,
                                               View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.lvPX = Utils.findRequiredViewAsType(source, R.id.lvPX, "field 'lvPX'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.tvPxAll, "field 'tvPxAll' and method 'onViewClicked'");
    target.tvPxAll = Utils.castView(view, R.id.tvPxAll, "field 'tvPxAll'", TextView.class);
    // Keeps the view so unbind can remove its listener after the target field is cleared.
    tvPxAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvJY = Utils.findRequiredViewAsType(source, R.id.lvJY, "field 'lvJY'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.tvJyAll, "field 'tvJyAll' and method 'onViewClicked'");
    target.tvJyAll = Utils.castView(view, R.id.tvJyAll, "field 'tvJyAll'", TextView.class);
    tvJyAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QualityAssessmentActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.lvPX = null;
    target.tvPxAll = null;
    target.lvJY = null;
    target.tvJyAll = null;

    tvPxAllView.setOnClickListener(null);
    tvPxAllView = null;
    tvJyAllView.setOnClickListener(null);
    tvJyAllView = null;
  }
}
