/*
 * Lets the user choose between two visibility options and returns the choice to the caller. The
 * "who" extra sets the starting selection: "true" selects the rlAll row, and any other value
 * selects rlSM. Tapping a row moves the visible check image and sets isAll. The right-hand title
 * button returns result code 222 with "isAll" set to "true" or "false".
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

public class WhoCanSeeActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.ivAll)
    ImageView ivAll;
    @BindView(R.id.rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.ivSM)
    ImageView ivSM;
    @BindView(R.id.rlSM)
    RelativeLayout rlSM;
    /**
     * This value is what the confirm button returns, so it must stay in step with whichever check
     * image is visible.
     */
    private boolean isAll = true;
    private  String who ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_can_see);
        ButterKnife.bind(this);

        who = getIntent().getStringExtra("who");
        // Only the exact string "true" selects the rlAll option; every other value selects rlSM.
        if (who.equals("true")) {
            isAll = true;
            ivAll.setVisibility(View.VISIBLE);
            ivSM.setVisibility(View.GONE);
        }else {
            isAll = false;
            ivAll.setVisibility(View.GONE);
            ivSM.setVisibility(View.VISIBLE);
        }

        headTitle.getRightTextView().setTextColor(getResources().getColor(R.color.orange2));
        headTitle.getRightTextView().setText("确定");
        headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyUtil.isFastClick drops rapid repeat taps, so the result is not set twice and
                // finish is not called again.
                if (MyUtil.isFastClick()) {
                    return;
                }

                if (isAll) {
                    Intent intent = new Intent();
                    intent.putExtra("isAll","true");
                    // The caller must check for result code 222, not RESULT_OK, and read the
                    // "isAll" extra as a string.
                    setResult(222,intent);
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("isAll","false");
                    setResult(222,intent);
                    finish();
                }
            }
        });

    }

    @OnClick({R.id.rlAll, R.id.rlSM})
    public void onViewClicked(View view) {
        // Row taps are rate-limited in two places: by this check and by the debouncing listener
        // the binding attaches.
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rlAll:
                ivAll.setVisibility(View.VISIBLE);
                ivSM.setVisibility(View.GONE);
                isAll = true;
                break;
            case R.id.rlSM:
                ivAll.setVisibility(View.GONE);
                ivSM.setVisibility(View.VISIBLE);
                isAll = false;
                break;
        }
    }
}
