/*
 * Shows the personal mission detail screen by inflating its layout; it binds no views and loads no
 * data.
 */
package com.lorrelin.zb.example.jz.zbw.mission;

import android.os.Bundle;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.activity.BaseActivity;

public class PersonalMissionDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_mission_detail);
    }
}
