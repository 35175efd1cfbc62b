/*
 * Looks up each view field of ReleaseLetterActivity by its id in a root view, checks it is present
 * and of the field's type, and assigns it into the activity. unbind sets all the same fields back
 * to null.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class ReleaseLetterActivity_ViewBinding implements Unbinder {
  private ReleaseLetterActivity target;

  /**
   * Uses the window's decor view as the root, so the layout must already be set with
   * setContentView.
   */
  public ReleaseLetterActivity_ViewBinding(ReleaseLetterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReleaseLetterActivity_ViewBinding(ReleaseLetterActivity target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", TextView.class);
    target.tvRelease = Utils.findRequiredViewAsType(source, R.id.tvRelease, "field 'tvRelease'", TextView.class);
    target.tvTimeR = Utils.findRequiredViewAsType(source, R.id.tvTimeR, "field 'tvTimeR'", TextView.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rlTime, "field 'rlTime'", RelativeLayout.class);
    target.rlWho = Utils.findRequiredViewAsType(source, R.id.rlWho, "field 'rlWho'", RelativeLayout.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tvWho, "field 'tvWho'", TextView.class);
  }

  @Override
  public void unbind() {
    ReleaseLetterActivity target = this.target;
    // A second call finds target already cleared and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.tvNum = null;
    target.etContent = null;
    target.tvRelease = null;
    target.tvTimeR = null;
    target.rlTime = null;
    target.rlWho = null;
    target.tvWho = null;
  }
}
