/*
 * Runs a splash screen that, one second after the window first gains focus, sends the user on
 * according to stored consent. If the stored "agree2" value is "1", the hand handler reads the
 * stored "id" and opens either LoginActivity or MainActivity. Otherwise hand2 shows the consent
 * popup that initView built. Agree stores "1", calls AppApplication.instance.csh() and posts to
 * hand after another second. Disagree clears the value and finishes. All Handler messages are
 * handled on the main thread, so the worker threads only sleep and post.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorrelin.zb.example.jz.zbw.MainActivity;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.StringHelper;

public class StartActivity extends BaseActivity {

    /**
     * tvCover is the half-transparent layer shown behind the popup while it is open, and hidden
     * again when the popup is dismissed.
     */
    @BindView(R.id.tv_cover)
    TextView tvCover;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv)
    TextView tv;



    /**
     * popView is inflated once in initView and reused by each showPop call; tvPop holds the
     * agreement text, and the other two views are its buttons.
     */
    View popView;
    TextView tvPop;
    TextView tvDisagree;
    TextView tvAgree;
    /**
     * Created only in showPop; the button listeners dismiss it, and those buttons can only be
     * pressed once the popup has been shown.
     */
    private PopupWindow popupWindow;
    /**
     * Read on the first focus; only the exact value "1" counts as consent already given.
     */
    String agree = "";
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This save runs on every focus change, before the isFirst check, so it repeats each time
        // the window regains focus.
        Constant constant = new Constant();
        constant.SaveData(this,"","http://n.example:8088/api/");
        // Focus changes many times over the activity's life (for example when returning from
        // HFiveActivity), and isFirst limits the delayed routing to the first one.
        if (hasFocus && isFirst) {
            isFirst = false;
            agree = new LocalData().GetStringData(StartActivity.this, "agree2");
            // Sleeps off the main thread, then posts to hand (to hand2, the consent popup, until
            // "agree2" is "1"). Its handleMessage runs on the thread that created the Handler, which
            // is the main thread here, so the Intent and finish() happen there.
            new Thread() {
                public void run() {
                    try {
                        this.sleep(1000);
                        Handler h = agree.equals("1") ? hand : hand2;
                        Message message = h.obtainMessage();
                        h.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                };
            }.start();
        }
    }


    /**
     * Field initializers run when the activity is constructed, so this field is set before
     * onWindowFocusChanged can read it, even though it is declared later.
     */
    private boolean isFirst = true;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it handles messages on the main looper.
     */
    Handler hand2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Back pressed during the delay finishes the splash; it then shows nothing.
            if (isFinishing()) return;
            showPop();

            super.handleMessage(msg);
        }
    };

    /**
     * Routes to LoginActivity or MainActivity; it is reached either straight after the splash
     * delay or after the user taps Agree.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Back pressed during the delay finishes the splash; it then opens nothing.
            if (isFinishing()) return;

            String sessionId = new LocalData().GetStringData(StartActivity.this, "id");
            // An empty id, or the literal text "id", counts as not logged in. For example, "id"
            // opens LoginActivity and "abc" opens MainActivity. Both branches call finish, so Back
            // never returns to the splash.
            if (StringHelper.IsEmpty(sessionId)||sessionId.equals("id")) {
                Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

        // Hides the status bar for the splash and sets its colour from R.color.start.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .statusBarColor(R.color.start)
                .init();
        initView();
    }

    private void initView() {

        // The layout is inflated with no parent because the PopupWindow, not an activity view,
        // will host it.
        popView = LayoutInflater.from(this).inflate(R.layout.pop_reginster, null);
        tvPop = popView.findViewById(R.id.tv);
        tvDisagree = popView.findViewById(R.id.tvDisagree);
        tvAgree = popView.findViewById(R.id.tvAgree);
        // Disagree saves an empty "agree2", so the next launch shows the popup again, and then
        // closes the splash.
        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                LocalData localData = new LocalData();
                localData.SaveData(getApplicationContext(), "agree2", "");
                finish();
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();


                // The consent is saved before csh() runs and before routing, so later launches go
                // straight to hand without the popup.
                LocalData localData = new LocalData();
                localData.SaveData(getApplicationContext(), "agree2", "1");
                AppApplication.instance.csh();
                // The same one-second delay as the first-focus path; the message is handled by
                // hand on the main thread.
                new Thread() {
                    public void run() {
                        try {
                            this.sleep(1000);
                            Message message = hand.obtainMessage();
                            hand.sendMessage(message);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    };
                }.start();


            }
        });


        // The five fragments are appended to tvPop in this order, and only the second and fourth
        // carry ClickableSpans.
        SpannableString spannableString1 = new SpannableString("使用请充分阅读并理解");
        SpannableString spannableString2 = new SpannableString("《使用协议》");
        SpannableString spannableString3 = new SpannableString("和");
        SpannableString spannableString4 = new SpannableString("《隐私政策》");
        SpannableString spannableString5 = new SpannableString("的条款内容。点击同意即表示您已充分阅读并接受以上协议内容。本应用会根据隐私政策规定收集、使用和保护您的个人信息，主要收集电话号码和用户名用于班级管理，如您同意协议内容，请点击“同意”开始接受我们的服务");

        // The span covers the whole fragment, from 0 to its length. updateDrawState draws it in
        // orange2 on a white background with no underline.
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.orange2));
//            去掉文字下划线
                ds.setUnderlineText(false);
                ds.bgColor = Color.parseColor("#FFFFFF");

            }

            @Override
            public void onClick(View widget) {

                // HFiveActivity receives a "WHERE" code and the page "URL" as extras; the splash
                // stays open underneath it.
                Intent intent = new Intent(StartActivity.this,HFiveActivity.class);
                intent.putExtra("WHERE","YHXY");
                intent.putExtra("URL","http://platform.example/albums/use.html");
                startActivity(intent);

            }
        }, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.orange2));
//            去掉文字下划线
                ds.setUnderlineText(false);
                ds.bgColor = Color.parseColor("#FFFFFF");

            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(StartActivity.this,HFiveActivity.class);
                intent.putExtra("WHERE","YSZC");
                intent.putExtra("URL","http://platform.example/albums/privacy.html");
                startActivity(intent);

            }
        }, 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPop.append(spannableString1);
        tvPop.append(spannableString2);
        tvPop.append(spannableString3);
        tvPop.append(spannableString4);
        tvPop.append(spannableString5);
        // Without LinkMovementMethod, taps on the ClickableSpans would never reach their onClick
        // methods.
        tvPop.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Builds a new PopupWindow on each call, around the single shared popView.
     */
    private void showPop() {
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popView);
        // Supplies an empty ColorDrawable as the popup's background drawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Touches outside the popup do not dismiss it, so the user has to pick one of its two
        // buttons.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        // Anchored to iv's window and centred on the screen, with no offset.
        popupWindow.showAtLocation(iv, Gravity.CENTER, 0, 0);
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.5f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);

            }
        });


    }
}
