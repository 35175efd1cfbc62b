/*
 * Looks up MessageOfHomeActivity's ten annotated widgets under a root view and wires tvSubmit's
 * click to the no-argument onViewClicked. unbind() nulls every field and removes that listener,
 * and it may be called only once.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class MessageOfHomeActivity_ViewBinding implements Unbinder {
    private MessageOfHomeActivity target;

    /**
     * Keeps tvSubmit so unbind can detach its listener after the activity's field is nulled.
     */
    private View view2131231448;

    public MessageOfHomeActivity_ViewBinding(MessageOfHomeActivity target) {
        // Searches from the decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public MessageOfHomeActivity_ViewBinding(final MessageOfHomeActivity target, View source) {
        this.target = target;

        View view;
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
        target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tvTeacher, "field 'tvTeacher'", TextView.class);
        target.etParentWords = Utils.findRequiredViewAsType(source, R.id.etParentWords, "field 'etParentWords'", EditText.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
        // Found first as a plain View, then cast. The failure message names both the field and the
        // click method bound to it.
        view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        view2131231448 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvSM = Utils.findRequiredViewAsType(source, R.id.tvSM, "field 'tvSM'", TextView.class);
        target.llP = Utils.findRequiredViewAsType(source, R.id.llP, "field 'llP'", LinearLayout.class);
        // vP is bound without a cast, so any view type with this id works.
        target.vP = Utils.findRequiredView(source, R.id.vP, "field 'vP'");
        target.llP2 = Utils.findRequiredViewAsType(source, R.id.llP2, "field 'llP2'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MessageOfHomeActivity target = this.target;
        // Nulling target right after this check makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.iv1 = null;
        target.tvTeacher = null;
        target.etParentWords = null;
        target.tvNum = null;
        target.tvSubmit = null;
        target.tvSM = null;
        target.llP = null;
        target.vP = null;
        target.llP2 = null;

        view2131231448.setOnClickListener(null);
        view2131231448 = null;
    }
}
