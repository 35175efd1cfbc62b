/*
 * Wires an EditActivityActivity to its views: the constructor finds the header, title box, content
 * box, linear layout and counter text by id in the source view and stores each in the matching
 * activity field. The one-argument constructor searches the window's decor view. No click
 * listeners are attached. unbind() nulls every field and may run only once.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class EditActivityActivity_ViewBinding implements Unbinder {
  private EditActivityActivity target;

  public EditActivityActivity_ViewBinding(EditActivityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditActivityActivity_ViewBinding(EditActivityActivity target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    EditActivityActivity target = this.target;
    // target is nulled by the first call, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.etTitle = null;
    target.etContent = null;
    target.ll = null;
    target.tvNum = null;
  }
}
