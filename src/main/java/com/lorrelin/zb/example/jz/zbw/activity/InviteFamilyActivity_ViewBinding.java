/*
 * Wires InviteFamilyActivity's view fields and its click handler to the inflated layout, in
 * ButterKnife's binding form. The constructor finds each required view by id under the source
 * view, casts it to the field's type and assigns it to the activity. For tvSF, tvInvite and
 * tvGetCode it also keeps the view and installs a listener that forwards to onViewClicked. unbind
 * undoes all of this and refuses to run twice.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class InviteFamilyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private InviteFamilyActivity target;

  /**
   * These views are kept only so unbind can detach their listeners.
   */
  private View tvSFView;
  private View tvInviteView;
  private View tvGetCodeView;

  public InviteFamilyActivity_ViewBinding(InviteFamilyActivity target) {
    // The decor view is used as the root, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public InviteFamilyActivity_ViewBinding(final InviteFamilyActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the message names the field.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvSF, "field 'tvSF' and method 'onViewClicked'");
    target.tvSF = Utils.castView(view, R.id.tvSF, "field 'tvSF'", TextView.class);
    tvSFView = view;
    // The debouncing listener ignores clicks arriving right after another, on top of the
    // activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.etTel, "field 'etTel'", EditText.class);
    target.tvQX = Utils.findRequiredViewAsType(source, R.id.tvQX, "field 'tvQX'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvInvite, "field 'tvInvite' and method 'onViewClicked'");
    target.tvInvite = Utils.castView(view, R.id.tvInvite, "field 'tvInvite'", TextView.class);
    tvInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
  }

  @Override
  public void unbind() {
    InviteFamilyActivity target = this.target;
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.tv1 = null;
    target.iv1 = null;
    target.tvSF = null;
    target.tv2 = null;
    target.etTel = null;
    target.tvQX = null;
    target.tvInvite = null;
    target.tvGetCode = null;
    target.etCode = null;

    // Detaching the listeners stops the views from holding the activity through the forwarding
    // callbacks.
    tvSFView.setOnClickListener(null);
    tvSFView = null;
    tvInviteView.setOnClickListener(null);
    tvInviteView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
  }
}
