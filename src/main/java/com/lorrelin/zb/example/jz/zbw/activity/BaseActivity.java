package com.lorrelin.zb.example.jz.zbw.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrelin.zb.example.jz.zbw.util.ActivityManagerApplication;

/**
 * Base of every screen. Each instance is kept in ActivityManagerApplication under its own key
 * while it lives, so the "close all screens" loops can finish it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerApplication.addActivity(this, toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManagerApplication.removeActivity(toString());
    }
}
