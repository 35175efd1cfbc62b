/*
 * Hosts four fragments in a ViewPager below a tab strip of four labelled containers. Tab clicks
 * move the pager, and every page change, from a click or a swipe, goes through onPageSelected,
 * which recolours the labels and records the tab. onResume checks a "need_refesh" flag in local
 * data, resets it, and refreshes only the fragment that matches currentTab through that fragment's
 * static instance.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.fragment.CircleLeftFragment;
import com.lorrelin.zb.example.jz.zbw.fragment.CircleMindFragment;
import com.lorrelin.zb.example.jz.zbw.fragment.CircleRightFragment;
import com.lorrelin.zb.example.jz.zbw.fragment.CircleRightMissionFragment;
import com.lorrelin.zb.example.jz.zbw.util.AppFragmentPageAdapter;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Four-page screen for the left, mind, right and mission fragments. currentTab ("1" to "4") tracks
 * the shown page so that onResume refreshes only that page.
 */
public class ClassCircleActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.tvLeft)
    TextView tvLeft;
    @BindView(R.id.llLeft)
    LinearLayout llLeft;
    @BindView(R.id.viewLeft)
    View viewLeft;
    @BindView(R.id.tvMind)
    TextView tvMind;
    @BindView(R.id.llMind)
    LinearLayout llMind;
    @BindView(R.id.viewMind)
    View viewMind;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.llRight)
    LinearLayout llRight;
    @BindView(R.id.viewRight)
    View viewRight;
    @BindView(R.id.llButton)
    LinearLayout llButton;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    @BindView(R.id.tvRightM)
    TextView tvRightM;
    @BindView(R.id.llRightM)
    LinearLayout llRightM;
    @BindView(R.id.viewRightM)
    View viewRightM;

    AppFragmentPageAdapter appFragmentPageAdapter;
    private List<Fragment> fragmentList;
    /**
     * Set in onCreate, so other code can reach the most recently created screen statically.
     */
    public static ClassCircleActivity instance;
    /**
     * Starts at "1" to match page 0, which is shown first.
     */
    private String currentTab = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_circle);
        ButterKnife.bind(this);
        instance = this;
        initView();
    }

    private void initView() {
        viewPage.setCurrentItem(0, false);//初始显示第一页
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new CircleLeftFragment());
        fragmentList.add(new CircleMindFragment());
        fragmentList.add(new CircleRightFragment());
        fragmentList.add(new CircleRightMissionFragment());
        // The list order fixes the page indices 0 to 3 that the switch statements and currentTab
        // map to.
        appFragmentPageAdapter = new AppFragmentPageAdapter(getSupportFragmentManager(), fragmentList);
        viewPage.setAdapter(appFragmentPageAdapter);
        // A limit of 3 is the page count minus one, so all four fragments are kept once created.
        viewPage.setOffscreenPageLimit(3);

        // One listener covers both swipes and the programmatic setCurrentItem calls from the tab
        // clicks.
        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Handles swipes as well as tab clicks. currentTab is always position + 1.
                switch (position) {
                    case 0:
                        // Orange marks the selected tab label and the colour "three" marks the
                        // rest. Each case sets all four labels, so no stale highlight remains.
                        tvLeft.setTextColor(getResources().getColor(R.color.orange));
                        tvMind.setTextColor(getResources().getColor(R.color.three));
                        tvRight.setTextColor(getResources().getColor(R.color.three));
                        tvRightM.setTextColor(getResources().getColor(R.color.three));
                        // The page is already selected at this point, so ViewPager does not call
                        // onPageSelected again for it.
                        viewPage.setCurrentItem(0, false);
                        currentTab = "1";
                        break;
                    case 1:
                        tvLeft.setTextColor(getResources().getColor(R.color.three));
                        tvMind.setTextColor(getResources().getColor(R.color.orange));
                        tvRight.setTextColor(getResources().getColor(R.color.three));
                        tvRightM.setTextColor(getResources().getColor(R.color.three));
                        viewPage.setCurrentItem(1, false);
                        currentTab = "2";
                        break;
                    case 2:
                        tvLeft.setTextColor(getResources().getColor(R.color.three));
                        tvMind.setTextColor(getResources().getColor(R.color.three));
                        tvRight.setTextColor(getResources().getColor(R.color.orange));
                        tvRightM.setTextColor(getResources().getColor(R.color.three));
                        viewPage.setCurrentItem(2, false);
                        currentTab = "3";
                        break;
                    case 3:
                        tvLeft.setTextColor(getResources().getColor(R.color.three));
                        tvMind.setTextColor(getResources().getColor(R.color.three));
                        tvRight.setTextColor(getResources().getColor(R.color.three));
                        tvRightM.setTextColor(getResources().getColor(R.color.orange));
                        viewPage.setCurrentItem(3, false);
                        currentTab = "4";
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.llLeft, R.id.llMind, R.id.llRight, R.id.llRightM})
    public void onViewClicked(View view) {
        // A tap that MyUtil.isFastClick reports as too quick is dropped.
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.llLeft:
                // Passing false switches without animation. onPageSelected then recolours the
                // labels and sets currentTab to the same value.
                viewPage.setCurrentItem(0, false);
                currentTab = "1";
                break;
            case R.id.llMind:
                viewPage.setCurrentItem(1, false);
                currentTab = "2";
                break;
            case R.id.llRight:
                viewPage.setCurrentItem(2, false);
                currentTab = "3";
                break;
            case R.id.llRightM:
                viewPage.setCurrentItem(3, false);
                currentTab = "4";
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A "yes" flag asks for one reload. It is reset to "no" before the refresh, so later
        // resumes do not reload again unless it is set once more.
        if (new LocalData().GetStringData(this, "need_refesh").equals("yes")) {
            new LocalData().SaveData(this, "need_refesh", "no");
            // 只刷新当前页对应的Fragment
            if (currentTab.equals("1")) {
                // Relies on each fragment's static instance; the fragment for the current tab must
                // already have assigned it, or this call fails.
                CircleLeftFragment.instance.refesh();
            } else if (currentTab.equals("2")) {
                CircleMindFragment.instance.refesh();
            } else if (currentTab.equals("3")) {
                CircleRightFragment.instance.refesh();
            } else if (currentTab.equals("4")) {
                CircleRightMissionFragment.instance.refesh();
            }
        }
    }

}
