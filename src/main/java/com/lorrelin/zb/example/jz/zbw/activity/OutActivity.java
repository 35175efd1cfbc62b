/*
 * Shows the activity_out layout and nothing more; all other behaviour comes from BaseActivity.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.os.Bundle;

import com.lorrelin.zb.example.jz.zbw.R;

public class OutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out);
    }
}
