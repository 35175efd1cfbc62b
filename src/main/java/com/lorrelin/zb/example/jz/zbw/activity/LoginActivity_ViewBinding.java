/*
 * Binds LoginActivity's widgets from a root view into its fields and sends clicks on five of them
 * to the single onViewClicked(View) handler. All lookups happen eagerly in the constructor, so a
 * missing or wrongly typed view fails when binding, not later. unbind() undoes this by nulling the
 * activity's fields and detaching every listener, and it may run only once.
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

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that null is also how a second unbind is
     * detected.
     */
    private LoginActivity target;

    /**
     * Each clickable view is kept here so unbind can still remove its listener after the
     * activity's own fields are cleared.
     */
    private View view2131231395;
    private View view2131231410;
    private View view2131231008;
    private View view2131231465;
    private View view2131231466;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set
     * before this runs.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each clickable view is found once, cast into its field, stored, then given a listener that
     * passes the clicked view on. onViewClicked can therefore tell the five sources apart by the
     * view it receives.
     */
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
        view2131231395 = view;
        // The debouncing listener drops a click that arrives before the previous one has finished,
        // so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as a plain View with no cast, so any widget type under this id is accepted.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
        view2131231410 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivChoice, "field 'ivChoice' and method 'onViewClicked'");
        target.ivChoice = Utils.castView(view, R.id.ivChoice, "field 'ivChoice'", ImageView.class);
        view2131231008 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvXY, "field 'tvXY' and method 'onViewClicked'");
        target.tvXY = Utils.castView(view, R.id.tvXY, "field 'tvXY'", TextView.class);
        view2131231465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvYS, "field 'tvYS' and method 'onViewClicked'");
        target.tvYS = Utils.castView(view, R.id.tvYS, "field 'tvYS'", TextView.class);
        view2131231466 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Only looked up; unlike the five views above, it gets no click listener.
        target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.view = null;
        target.tvLogin = null;
        target.ivChoice = null;
        target.tvXY = null;
        target.tvYS = null;
        target.tvCover = null;

        // Removing the listeners drops the anonymous classes that hold the activity, after its
        // fields have been nulled.
        view2131231395.setOnClickListener(null);
        view2131231395 = null;
        view2131231410.setOnClickListener(null);
        view2131231410 = null;
        view2131231008.setOnClickListener(null);
        view2131231008 = null;
        view2131231465.setOnClickListener(null);
        view2131231465 = null;
        view2131231466.setOnClickListener(null);
        view2131231466 = null;
    }
}
