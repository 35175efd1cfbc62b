/*
 * Fills PersonalAssessmentActivity's view fields from a root view: a header, an avatar, a name and
 * a radar chart. It then fills five groups of title text, number text, container and list, one
 * group each for the healthy, language, sociology, science and art ids. No listeners are attached,
 * so binding only stores references. unbind() nulls every field and throws if called a second
 * time.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.ListViewForScrollView;
import com.lorrelin.zb.example.jz.zbw.view.RadarView;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

public class PersonalAssessmentActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; it becomes null after unbind.
     */
    private PersonalAssessmentActivity target;

    public PersonalAssessmentActivity_ViewBinding(PersonalAssessmentActivity target) {
        // Searches from the window's decor view, which needs the content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    public PersonalAssessmentActivity_ViewBinding(PersonalAssessmentActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, naming the
        // field in its message. A layout change that breaks a field therefore shows up when
        // binding.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.radarView = Utils.findRequiredViewAsType(source, R.id.radarView, "field 'radarView'", RadarView.class);
        // The five groups follow the same order: tvN, tvNumN, the container rl..., then the list
        // lv... bound as ListViewForScrollView.
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tvNum1, "field 'tvNum1'", TextView.class);
        target.rlHealthy = Utils.findRequiredViewAsType(source, R.id.rlHealthy, "field 'rlHealthy'", RelativeLayout.class);
        target.lvHealthy = Utils.findRequiredViewAsType(source, R.id.lvHealthy, "field 'lvHealthy'", ListViewForScrollView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tvNum2, "field 'tvNum2'", TextView.class);
        target.rlLanguage = Utils.findRequiredViewAsType(source, R.id.rlLanguage, "field 'rlLanguage'", RelativeLayout.class);
        target.lvLanguage = Utils.findRequiredViewAsType(source, R.id.lvLanguage, "field 'lvLanguage'", ListViewForScrollView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        target.tvNum3 = Utils.findRequiredViewAsType(source, R.id.tvNum3, "field 'tvNum3'", TextView.class);
        target.rlSociology = Utils.findRequiredViewAsType(source, R.id.rlSociology, "field 'rlSociology'", RelativeLayout.class);
        target.lvSociology = Utils.findRequiredViewAsType(source, R.id.lvSociology, "field 'lvSociology'", ListViewForScrollView.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
        target.tvNum4 = Utils.findRequiredViewAsType(source, R.id.tvNum4, "field 'tvNum4'", TextView.class);
        target.rlScience = Utils.findRequiredViewAsType(source, R.id.rlScience, "field 'rlScience'", RelativeLayout.class);
        target.lvScience = Utils.findRequiredViewAsType(source, R.id.lvScience, "field 'lvScience'", ListViewForScrollView.class);
        target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
        target.tvNum5 = Utils.findRequiredViewAsType(source, R.id.tvNum5, "field 'tvNum5'", TextView.class);
        target.rlArt = Utils.findRequiredViewAsType(source, R.id.rlArt, "field 'rlArt'", RelativeLayout.class);
        target.lvArt = Utils.findRequiredViewAsType(source, R.id.lvArt, "field 'lvArt'", ListViewForScrollView.class);
    }

    @Override
    public void unbind() {
        PersonalAssessmentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind throw.
        this.target = null;

        // Nulling every field releases the activity's references to the layout's views once
        // unbinding is done.
        target.headTitle = null;
        target.ivHead = null;
        target.tvName = null;
        target.radarView = null;
        target.tv1 = null;
        target.tvNum1 = null;
        target.rlHealthy = null;
        target.lvHealthy = null;
        target.tv2 = null;
        target.tvNum2 = null;
        target.rlLanguage = null;
        target.lvLanguage = null;
        target.tv3 = null;
        target.tvNum3 = null;
        target.rlSociology = null;
        target.lvSociology = null;
        target.tv4 = null;
        target.tvNum4 = null;
        target.rlScience = null;
        target.lvScience = null;
        target.tv5 = null;
        target.tvNum5 = null;
        target.rlArt = null;
        target.lvArt = null;
    }
}
