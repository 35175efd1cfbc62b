package com.lorrelin.zb.example.jz.zbw;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.igexin.sdk.PushManager;
import com.lorrelin.zb.example.jz.zbw.activity.FirstSubmitInformationActivity;
import com.lorrelin.zb.example.jz.zbw.activity.HFiveActivity;
import com.lorrelin.zb.example.jz.zbw.activity.LoginActivity;
import com.lorrelin.zb.example.jz.zbw.activity.StartActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartLoginTest extends AppSupport {

    private StartActivity splash() {
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        c.windowFocusChanged(true);
        return c.get();
    }

    private PopupWindow consent() {
        waitFor(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void firstRunAgreeingStartsSdksAndGoesToLogin() {
        StartActivity splash = splash();
        PopupWindow pop = consent();
        assertTrue(pop.isShowing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_cover).getVisibility());
        pop.getContentView().findViewById(R.id.tvAgree).performClick();
        assertEquals("1", stored("agree2"));
        assertTrue(PushManager.getInstance().isInitialized());
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void disagreeingCloses() {
        StartActivity splash = splash();
        consent().getContentView().findViewById(R.id.tvDisagree).performClick();
        assertTrue(splash.isFinishing());
        assertEquals("", stored("agree2"));
    }

    @Test
    public void agreedSplashRoutesByStoredSession() {
        new com.lorrelin.zb.example.jz.zbw.util.LocalData().SaveData(org.robolectric.RuntimeEnvironment.getApplication(), "agree2", "1");
        assertEquals(LoginActivity.class.getName(), next(splash()).getComponent().getClassName());
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        new com.lorrelin.zb.example.jz.zbw.util.LocalData().SaveData(org.robolectric.RuntimeEnvironment.getApplication(), "id", "7");
        assertEquals(MainActivity.class.getName(), next(splash()).getComponent().getClassName());
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMainScreen() throws Exception {
        Intent next = login(standin.Backend.SEED_PHONE);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        org.json.JSONArray sf = new org.json.JSONArray(stored("sf"));
        assertEquals(sf.getJSONObject(0).getString("userid"), stored("id"));
        assertEquals(sf.getJSONObject(0).getString("classid"), stored("classid"));
        assertEquals(sf.getJSONObject(0).getString("children_id"), stored("childid"));
    }
}
