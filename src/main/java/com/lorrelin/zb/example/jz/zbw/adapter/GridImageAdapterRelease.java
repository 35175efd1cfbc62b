package com.lorrelin.zb.example.jz.zbw.adapter;

import android.content.Context;

/**
 * ReleaseActivity's photo grid: the same grid as GridImageAdapter.
 */
public class GridImageAdapterRelease extends GridImageAdapter {

    public GridImageAdapterRelease(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(context, mOnAddPicClickListener);
    }
}
