/*
 * A RecyclerView that does not take part in nested scrolling and measures itself to the full
 * height of its content, so an outer scrolling view does the scrolling.
 */
package com.lorrelin.zb.example.jz.zbw.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class NestRecyclerView extends RecyclerView {

    public NestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST with the largest size a MeasureSpec can hold lets the layout manager lay out
        // every item.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
