// Stand-in for Android-PickerView 4.x (not served by any registry): a titled NumberPicker over a list, in a Dialog with a "确定" button.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView {
    private final Dialog dialog;
    private final NumberPicker picker;
    private List<?> items;

    public OptionsPickerView(Context context, String title, final OnOptionsSelectListener listener) {
        dialog = new Dialog(context);
        TextView tvTitle = new TextView(dialog.getContext());
        tvTitle.setText(title);
        tvTitle.setGravity(Gravity.CENTER);
        picker = new NumberPicker(dialog.getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Only a confirm button is built, while the library's picker also has a cancel button.
        Button ok = new Button(dialog.getContext());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOptionsSelect(picker.getValue(), 0, 0, v);
            }
        });
        LinearLayout box = new LinearLayout(dialog.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(tvTitle);
        box.addView(picker);
        box.addView(ok);
        dialog.setContentView(box);
    }

    /** The list is read again at every show(), so it may be filled later. */
    public void setPicker(List<?> items) {
        this.items = items;
    }

    public void show() {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMaxValue(Math.max(names.length - 1, 0));
        picker.setDisplayedValues(names.length > 0 ? names : null);
        dialog.show();
    }
}
