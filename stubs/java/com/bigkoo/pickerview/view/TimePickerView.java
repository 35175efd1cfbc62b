// Stand-in for Android-PickerView 4.x (not served by any registry): a DatePicker in a Dialog with a "确定" button.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Dialog dialog;

    public TimePickerView(Context context, final OnTimeSelectListener listener) {
        dialog = new Dialog(context);
        final DatePicker picker = new DatePicker(dialog.getContext());
        // Only a confirm button is built, while the library's time picker also has a cancel
        // button.
        Button ok = new Button(dialog.getContext());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                dialog.dismiss();
                listener.onTimeSelect(c.getTime(), v);
            }
        });
        LinearLayout box = new LinearLayout(dialog.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(picker);
        box.addView(ok);
        dialog.setContentView(box);
    }

    public void show() {
        dialog.show();
    }
}
