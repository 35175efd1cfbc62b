/*
 * Binds the 21 views of the baby-information screen into BabyInformationActivity's fields when
 * constructed, and clears them in unbind. Six views, ivHead, rlSex, rlHobby, rlBirthday, tvSave
 * and rlIntroduce, also get a click listener. Each listener forwards to the single
 * target.onViewClicked(v), which must tell them apart by the view it receives. The binding keeps
 * these six views in private fields so unbind can detach their listeners. After unbind, neither
 * the views nor the binding holds the activity.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

public class BabyInformationActivity_ViewBinding implements Unbinder {
  private BabyInformationActivity target;

  /**
   * Kept only so unbind can reach this view again and remove its listener; the other five …View
   * fields serve the same purpose.
   */
  private View ivHeadView;

  private View rlSexView;

  private View rlHobbyView;

  private View rlBirthdayView;

  private View tvSaveView;

  private View rlIntroduceView;

  public BabyInformationActivity_ViewBinding(BabyInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners below capture it.
   */
  public BabyInformationActivity_ViewBinding(final BabyInformationActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is fetched as a plain View first so the listener can
    // be attached before the cast into the typed field.
    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    view = Utils.findRequiredView(source, R.id.ivHead, "field 'ivHead' and method 'onViewClicked'");
    // castView throws if the found view is not a RoundedImageView, naming the field in the
    // message.
    target.ivHead = Utils.castView(view, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
    ivHeadView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the first tap's handling has
    // finished, so onViewClicked does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rlName, "field 'rlName'", RelativeLayout.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlSex, "field 'rlSex' and method 'onViewClicked'");
    target.rlSex = Utils.castView(view, R.id.rlSex, "field 'rlSex'", RelativeLayout.class);
    rlSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tvHobby = Utils.findRequiredViewAsType(source, R.id.tvHobby, "field 'tvHobby'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlHobby, "field 'rlHobby' and method 'onViewClicked'");
    target.rlHobby = Utils.castView(view, R.id.rlHobby, "field 'rlHobby'", RelativeLayout.class);
    rlHobbyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlBirthday, "field 'rlBirthday' and method 'onViewClicked'");
    target.rlBirthday = Utils.castView(view, R.id.rlBirthday, "field 'rlBirthday'", RelativeLayout.class);
    rlBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tvSchool, "field 'tvSchool'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    // tvSave is bound through the same path as the layout rows, so saving also arrives in
    // onViewClicked rather than in a method of its own.
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvI = Utils.findRequiredViewAsType(source, R.id.tvI, "field 'tvI'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlIntroduce, "field 'rlIntroduce' and method 'onViewClicked'");
    target.rlIntroduce = Utils.castView(view, R.id.rlIntroduce, "field 'rlIntroduce'", RelativeLayout.class);
    rlIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BabyInformationActivity target = this.target;
    // Calling unbind twice throws, because this.target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped first; the listener views are still held by the binding for the
    // steps below.
    target.headTitle = null;
    target.ivHead = null;
    target.tv1 = null;
    target.etName = null;
    target.rlName = null;
    target.tv3 = null;
    target.tvSex = null;
    target.rlSex = null;
    target.tv4 = null;
    target.tvHobby = null;
    target.rlHobby = null;
    target.tv5 = null;
    target.tvBirthday = null;
    target.rlBirthday = null;
    target.tv = null;
    target.tvSchool = null;
    target.tv6 = null;
    target.tvClass = null;
    target.tvSave = null;
    target.tvI = null;
    target.rlIntroduce = null;

    // Removing each listener breaks the link from the view back to the target through the captured
    // reference, and then the stored view is released.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    rlSexView.setOnClickListener(null);
    rlSexView = null;
    rlHobbyView.setOnClickListener(null);
    rlHobbyView = null;
    rlBirthdayView.setOnClickListener(null);
    rlBirthdayView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    rlIntroduceView.setOnClickListener(null);
    rlIntroduceView = null;
  }
}
