/*
 * Binds the views of FirstSubmitInformationActivity's layout into its fields and sends taps on six
 * of them to target.onViewClicked. The two-argument constructor does all the work: each required
 * view is looked up under source and cast, and ButterKnife throws if a view is absent or has the
 * wrong type. Clickable views are also kept in private fields so unbind can detach their
 * listeners. unbind works once; a second call throws because target is already null.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

public class FirstSubmitInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private FirstSubmitInformationActivity target;

  /**
   * Holds the head view with its listener so unbind can remove it; the five fields below do the
   * same for rlBirthday, rlSF, rlHobby, rlSex and tvNext, in that order.
   */
  private View view2131230823;

  private View view2131230807;

  private View view2131230809;

  private View view2131230819;

  private View view2131230815;

  private View view2131230835;

  public FirstSubmitInformationActivity_ViewBinding(FirstSubmitInformationActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity layout;
    // it must run after setContentView or the required views cannot be found.
    this(target, target.getWindow().getDecorView());
  }

  public FirstSubmitInformationActivity_ViewBinding(final FirstSubmitInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the view is missing, naming both
    // the field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.ivHead, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
    view2131230823 = view;
    // A DebouncingOnClickListener ignores a tap that arrives before the main thread re-enables
    // clicks, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six clickable views share onViewClicked, so the activity must tell them apart by the
        // id of v.
        target.onViewClicked(v);
      }
    });
    // Views without a listener are found and cast in one step and are not kept here, since unbind
    // only has to null the activity's field for them.
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlBirthday, "field 'rlBirthday' and method 'onViewClicked'");
    target.rlBirthday = Utils.castView(view, R.id.rlBirthday, "field 'rlBirthday'", RelativeLayout.class);
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
    target.tvSF = Utils.findRequiredViewAsType(source, R.id.tvSF, "field 'tvSF'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlSF, "field 'rlSF' and method 'onViewClicked'");
    target.rlSF = Utils.castView(view, R.id.rlSF, "field 'rlSF'", RelativeLayout.class);
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv5 = Utils.findRequiredViewAsType(source, R.id.iv5, "field 'iv5'", ImageView.class);
    target.iv6 = Utils.findRequiredViewAsType(source, R.id.iv6, "field 'iv6'", ImageView.class);
    target.tvHobby = Utils.findRequiredViewAsType(source, R.id.tvHobby, "field 'tvHobby'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlHobby, "field 'rlHobby' and method 'onViewClicked'");
    target.rlHobby = Utils.castView(view, R.id.rlHobby, "field 'rlHobby'", RelativeLayout.class);
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlSex, "field 'rlSex' and method 'onViewClicked'");
    target.rlSex = Utils.castView(view, R.id.rlSex, "field 'rlSex'", RelativeLayout.class);
    view2131230815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    view2131230835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FirstSubmitInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else marks the binding cleared, so any later call fails the
    // check above.
    this.target = null;

    // Dropping the activity's fields releases its references into the view tree.
    target.ivHead = null;
    target.iv1 = null;
    target.iv2 = null;
    target.tvBirthday = null;
    target.rlBirthday = null;
    target.iv3 = null;
    target.iv4 = null;
    target.tvSF = null;
    target.rlSF = null;
    target.iv5 = null;
    target.iv6 = null;
    target.tvHobby = null;
    target.rlHobby = null;
    target.tvSex = null;
    target.rlSex = null;
    target.tvNext = null;

    // Removing the listeners matters because each anonymous listener holds the final target, which
    // would otherwise stay reachable from the views.
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
  }
}
