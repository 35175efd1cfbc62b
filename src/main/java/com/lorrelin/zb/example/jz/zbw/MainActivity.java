/*
 * Hosts the bottom tab bar and one content frame. onCreate binds the views and then shows
 * homeFragment. Each tap on the bar goes through onViewClicked: it either swaps the visible
 * fragment through showFragment, reaches into homeFragment for the book tab, or starts
 * ReleaseActivity. showFragment and the current field together keep exactly one of the three tab
 * fragments visible, with its label highlighted. Permission results carrying HomeFragment's
 * request code are passed on to HomeFragment.instance.
 */
package com.lorrelin.zb.example.jz.zbw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrelin.zb.example.jz.zbw.activity.BaseActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ReleaseActivity;
import com.lorrelin.zb.example.jz.zbw.fragment.HomeFragment;
import com.lorrelin.zb.example.jz.zbw.fragment.MessageFragment;
import com.lorrelin.zb.example.jz.zbw.fragment.MineFragment;

/**
 * Main screen: the home, message and mine tabs share content (each added on first show, then
 * hidden and shown); the book tab opens the growth book and ivRelease the release screen.
 */
public class MainActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these fields, so they are null until it has run and must
     * not be touched before then.
     */
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.ivHome)
    ImageView ivHome;
    @BindView(R.id.tvHome)
    TextView tvHome;
    @BindView(R.id.rlHome)
    RelativeLayout rlHome;
    @BindView(R.id.ivBook)
    ImageView ivBook;
    @BindView(R.id.tvBook)
    TextView tvBook;
    @BindView(R.id.rlBook)
    RelativeLayout rlBook;
    @BindView(R.id.ivRelease)
    ImageView ivRelease;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.rlMessage)
    RelativeLayout rlMessage;
    @BindView(R.id.ivMine)
    ImageView ivMine;
    @BindView(R.id.tvMine)
    TextView tvMine;
    @BindView(R.id.rlMine)
    RelativeLayout rlMine;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_cover)
    TextView tvCover;

    /**
     * Each tab fragment is built once with the activity and reused. showFragment hides fragments
     * rather than removing them, so their views and state survive tab changes.
     */
    private HomeFragment homeFragment = new HomeFragment();
    private MessageFragment messageFragment = new MessageFragment();
    private MineFragment mineFragment = new MineFragment();
    /**
     * The fragment now shown. It is null until the first showFragment call and is compared by
     * identity, so taps on the open tab are ignored.
     */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Showing home first also means homeFragment is added before the book tab can ask for its
        // view; showFragment never removes a fragment afterwards.
        showFragment(homeFragment, tvHome);
    }

    @OnClick({R.id.rlHome, R.id.rlBook, R.id.ivRelease, R.id.rlMessage, R.id.rlMine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlHome:
                showFragment(homeFragment, tvHome);
                break;
            case R.id.rlBook:
                // Opens the book the way the home header's entry does.
                homeFragment.onViewClicked(homeFragment.getView().findViewById(R.id.llBook));
                break;
            case R.id.ivRelease:
                startActivity(new Intent(this, ReleaseActivity.class));
                break;
            case R.id.rlMessage:
                showFragment(messageFragment, tvMessage);
                break;
            case R.id.rlMine:
                showFragment(mineFragment, tvMine);
                break;
        }
    }

    private void showFragment(Fragment fragment, TextView tab) {
        // A second tap on the open tab returns here, so no transaction runs and the label colors
        // stay as they are.
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the previous fragment needs hiding, because every other one was hidden when it
        // stopped being current.
        if (current != null) {
            transaction.hide(current);
        }
        // The first visit to a tab adds its fragment into R.id.content, and later visits only show
        // it. Example: home shown, tap message: home is hidden and message is added. Tap home
        // again: message is hidden and home is shown.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.content, fragment);
        }
        // commitNow runs the transaction at once, so isAdded() is already true if the same
        // fragment is asked for again right away; a second add of it would fail.
        transaction.commitNow();
        current = fragment;
        // HomeFragment pauses its audio only here.
        homeFragment.setUserVisibleHint(fragment == homeFragment);
        // All three tab labels return to R.color.three before the chosen one is set to
        // R.color.orange. tvBook is never recolored because the book tab opens a screen instead of
        // becoming current.
        tvHome.setTextColor(getResources().getColor(R.color.three));
        tvMessage.setTextColor(getResources().getColor(R.color.three));
        tvMine.setTextColor(getResources().getColor(R.color.three));
        tab.setTextColor(getResources().getColor(R.color.orange));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // HomeFragment asks through this activity, so its answer arrives here.
        if (requestCode == HomeFragment.PERMISSION_REQUEST_CODE) {
            // The result is forwarded through the static HomeFragment.instance, so that field must
            // point at the live fragment whenever this request code can come back.
            HomeFragment.instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
