/*
 * Connects MineFragment's layout views to its fields and sends clicks on eight of them to its
 * onViewClicked. ButterKnife.bind(this, view) in the fragment builds it; the constructor looks up
 * each id in the inflated view, checks its type and stores it in the matching field. The clickable
 * views are also kept in private fields so unbind can detach their listeners. unbind reverses the
 * constructor, and a second call throws.
 */
package com.lorrelin.zb.example.jz.zbw.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled. unbind sets it to null, and that null is how a repeat
     * unbind is detected.
     */
    private MineFragment target;

    /**
     * Kept only so unbind can remove listeners. tvName and iv1 to iv6 have no click handling and
     * so get no entry.
     */
    private View ivHeadClickView;
    private View llNameClickView;
    private View llQHClickView;
    private View rlInviteClickView;
    private View rlSetClickView;
    private View rlMissionClickView;
    private View rlPGJYClickView;
    private View rlIntroduceClickView;

    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        View view;
        // Fails with this description in its message if the layout lacks the id, so a renamed or
        // removed view shows up when binding rather than as a null field later.
        view = Utils.findRequiredView(source, R.id.ivHead, "field 'ivHead' and method 'onViewClicked'");
        // Checks the found view against the field's declared type and fails with the description
        // on a mismatch.
        target.ivHead = Utils.castView(view, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
        ivHeadClickView = view;
        // The debouncing listener drops clicks that come in quick succession before doClick runs;
        // MineFragment adds its own isFastClick check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view itself is passed on so onViewClicked can switch on its id;
                // every clickable view shares the same handler.
                target.onViewClicked(clicked);
            }
        });
        // Finds and casts in one step for views that need no click listener.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llName, "field 'llName' and method 'onViewClicked'");
        target.llName = Utils.castView(view, R.id.llName, "field 'llName'", LinearLayout.class);
        llNameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llQH, "field 'llQH' and method 'onViewClicked'");
        target.llQH = Utils.castView(view, R.id.llQH, "field 'llQH'", LinearLayout.class);
        llQHClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Bound as fields only; nothing here attaches behaviour to them.
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
        target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlInvite, "field 'rlInvite' and method 'onViewClicked'");
        target.rlInvite = Utils.castView(view, R.id.rlInvite, "field 'rlInvite'", RelativeLayout.class);
        rlInviteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
        target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlSet, "field 'rlSet' and method 'onViewClicked'");
        target.rlSet = Utils.castView(view, R.id.rlSet, "field 'rlSet'", RelativeLayout.class);
        rlSetClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.iv5 = Utils.findRequiredViewAsType(source, R.id.iv5, "field 'iv5'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlMission, "field 'rlMission' and method 'onViewClicked'");
        target.rlMission = Utils.castView(view, R.id.rlMission, "field 'rlMission'", RelativeLayout.class);
        rlMissionClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.iv6 = Utils.findRequiredViewAsType(source, R.id.iv6, "field 'iv6'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlPGJY, "field 'rlPGJY' and method 'onViewClicked'");
        target.rlPGJY = Utils.castView(view, R.id.rlPGJY, "field 'rlPGJY'", RelativeLayout.class);
        rlPGJYClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlIntroduce, "field 'rlIntroduce' and method 'onViewClicked'");
        target.rlIntroduce = Utils.castView(view, R.id.rlIntroduce, "field 'rlIntroduce'", RelativeLayout.class);
        rlIntroduceClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied and then nulled before any clearing, so a repeat call fails at the
        // check instead of partly clearing again.
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding the old view tree after
        // onDestroyView.
        target.ivHead = null;
        target.tvName = null;
        target.llName = null;
        target.llQH = null;
        target.iv1 = null;
        target.iv2 = null;
        target.rlInvite = null;
        target.iv3 = null;
        target.iv4 = null;
        target.rlSet = null;
        target.iv5 = null;
        target.rlMission = null;
        target.iv6 = null;
        target.rlPGJY = null;
        target.rlIntroduce = null;

        // Each anonymous listener captures the fragment, so removing it breaks the link from a
        // view back to the fragment. The field is then nulled so this binding drops the view too.
        ivHeadClickView.setOnClickListener(null);
        ivHeadClickView = null;
        llNameClickView.setOnClickListener(null);
        llNameClickView = null;
        llQHClickView.setOnClickListener(null);
        llQHClickView = null;
        rlInviteClickView.setOnClickListener(null);
        rlInviteClickView = null;
        rlSetClickView.setOnClickListener(null);
        rlSetClickView = null;
        rlMissionClickView.setOnClickListener(null);
        rlMissionClickView = null;
        rlPGJYClickView.setOnClickListener(null);
        rlPGJYClickView = null;
        rlIntroduceClickView.setOnClickListener(null);
        rlIntroduceClickView = null;
    }
}
