/*
 * Inflates view_head_title into this RelativeLayout and exposes each part through a getter, so a
 * screen can change its text, click handling or visibility.
 */
package com.lorrelin.zb.example.jz.zbw.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrelin.zb.example.jz.zbw.R;

/**
 * Title bar: back (finishes the host by default), title from app:titleText, right text and a
 * right image area that starts hidden.
 */
public class HeadTitle extends RelativeLayout {
    private LinearLayout backLinearLayout;
    private LinearLayout rightLinearlayout;
    private TextView titleTextView;
    private TextView rightTextView;
    private ImageView rightImage;

    public HeadTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's views as children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_head_title, this);
        backLinearLayout = findViewById(R.id.head_back);
        titleTextView = findViewById(R.id.head_title);
        rightTextView = findViewById(R.id.head_right_text);
        rightLinearlayout = findViewById(R.id.head_right);
        rightImage = findViewById(R.id.head_right_image);
        // The title is read once, at construction; without the titleText attribute the text is
        // null and the title shows empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadTitle);
        titleTextView.setText(a.getString(R.styleable.HeadTitle_titleText));
        // The pooled array is recycled right after the read and must not be used again.
        a.recycle();
        // getContext() must be the Activity itself for the cast to work. A screen that needs
        // another back action sets its own listener through getBackLinearLayout, and that listener
        // replaces this one.
        backLinearLayout.setOnClickListener(v -> ((Activity) getContext()).finish());
    }

    public LinearLayout getBackLinearLayout() {
        return backLinearLayout;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public LinearLayout getRightLinearlayout() {
        return rightLinearlayout;
    }

    public ImageView getRightImage() {
        return rightImage;
    }
}
