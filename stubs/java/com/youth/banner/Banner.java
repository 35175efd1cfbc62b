// Stand-in for Banner 1.x (not served by any registry): one ImageView per image, switched every delayTime ms, with a dot indicator.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private OnBannerListener listener;
    private ImageLoader imageLoader;
    private int bannerStyle = 1;
    private int indicatorGravity = 6;
    private int delayTime = 2000;
    private List<?> images = new ArrayList<>();
    private LinearLayout dots;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % images.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** 1 = circle indicator; other styles show none. */
    public void setBannerStyle(int bannerStyle) {
        // The library gives styles 2 to 5 a number indicator, a title, or dots with a title, but
        // this stub shows nothing for them.
        this.bannerStyle = bannerStyle;
    }

    /** 5 = left, 6 = center, 7 = right. */
    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void start() {
        removeCallbacks(next);
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        dots = new LinearLayout(getContext());
        for (Object path : images) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(current);
                    }
                }
            });
            imageLoader.displayImage(getContext(), path, iv);
            addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xffffffff);
            View vDot = new View(getContext());
            vDot.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (8 * dp), (int) (8 * dp));
            lp.setMargins((int) (3 * dp), 0, (int) (3 * dp), 0);
            dots.addView(vDot, lp);
        }
        int side = indicatorGravity == 5 ? Gravity.LEFT : indicatorGravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | side);
        lp.setMargins((int) (10 * dp), 0, (int) (10 * dp), (int) (10 * dp));
        dots.setVisibility(bannerStyle == 1 ? VISIBLE : GONE);
        addView(dots, lp);
        show(0);
        if (images.size() > 1) {
            postDelayed(next, delayTime);
        }
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < images.size(); i++) {
            // Slides switch by visibility alone, with no swiping or paging animation, while the
            // library pages through a ViewPager that the user can swipe.
            getChildAt(i).setVisibility(i == position ? VISIBLE : INVISIBLE);
            dots.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
