/*
 * Shows BaseDialog's message and buttons with a layout that adds a picture row, where setList puts
 * one Glide-loaded thumbnail per WrongInfo url.
 */
package com.lorrelin.zb.example.jz.zbw.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.info.WrongInfo;

import java.util.List;

// 确认弹窗，另列出不支持的图片
public class BaseDialogPic extends BaseDialog {

    public BaseDialogPic(Context context) {
        super(context, R.layout.dialog_base_pic);
    }

    // Adds a thumbnail of each picture (a path or a content: uri).
    public void setList(List<WrongInfo> list) {
        // Views are appended, not replaced, so a second setList call adds to the first; an empty
        // list adds nothing.
        LinearLayout llPic = findViewById(R.id.llDialogPic);
        float density = getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (4 * density);
        for (WrongInfo info : list) {
            ImageView iv = new ImageView(getContext());
            iv.setPadding(padding, padding, padding, padding);
            // Each box is 64dp square with 4dp padding, e.g. 192 px and 12 px at density 3.0.
            llPic.addView(iv, (int) (64 * density), (int) (64 * density));
            Glide.with(getContext()).load(info.getUrl()).centerCrop().into(iv);
        }
    }
}
