/*
 * Looks up the two views that ChangeBabyActivity marks with @BindView and assigns them to its
 * fields; unbind clears them again.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class ChangeBabyActivity_ViewBinding implements Unbinder {
  private ChangeBabyActivity target;

  public ChangeBabyActivity_ViewBinding(ChangeBabyActivity target) {
    // The window's decor view is used as the root, so both ids must exist in the layout already
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeBabyActivity_ViewBinding(ChangeBabyActivity target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  public void unbind() {
    ChangeBabyActivity target = this.target;
    // A second unbind throws, since target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.lv = null;
  }
}
