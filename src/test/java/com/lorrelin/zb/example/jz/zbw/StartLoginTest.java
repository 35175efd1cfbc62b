/*
 * Exercises the first-run consent popup on the splash screen and the login screen, using helpers
 * inherited from AppSupport. On a first run, a popup shows over a cover view. Agreeing saves
 * "agree2" as "1", starts the push SDK and opens login; disagreeing finishes the splash. Once
 * consent is stored, the splash picks its next screen from whether an "id" is stored. The login
 * tests check the session fields saved from the "sf" array, the order in which refusals are
 * checked, and the route for an unknown phone number.
 */
package com.lorrelin.zb.example.jz.zbw;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.igexin.sdk.PushManager;
import com.lorrelin.zb.example.jz.zbw.activity.FirstSubmitInformationActivity;
import com.lorrelin.zb.example.jz.zbw.activity.LoginActivity;
import com.lorrelin.zb.example.jz.zbw.activity.StartActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartLoginTest extends AppSupport {

    @Test
    public void firstRunAgreeingStartsSdksAndGoesToLogin() {
        StartActivity splash = splash();
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_cover).getVisibility());
        pop.getContentView().findViewById(R.id.tvAgree).performClick();
        // Consent is saved as the string "1" in the store read by stored.
        assertEquals("1", stored("agree2"));
        assertTrue(PushManager.getInstance().isInitialized());
        assertEquals(LoginActivity.class.getName(), opened(next(splash)));
    }

    @Test
    public void disagreeingCloses() {
        StartActivity splash = splash();
        popup().getContentView().findViewById(R.id.tvDisagree).performClick();
        assertTrue(splash.isFinishing());
        // An unsaved key reads back as the empty string, so this proves that disagreeing saved
        // nothing.
        assertEquals("", stored("agree2"));
    }

    @Test
    public void agreedSplashRoutesByStoredSession() {
        store("agree2", "1");
        assertEquals(LoginActivity.class.getName(), opened(next(splash())));
        // Once agreed, the splash opens no consent popup, so the latest popup is null.
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // A stored id is what switches the route from login to the main screen.
        store("id", "7");
        assertEquals(MainActivity.class.getName(), opened(next(splash())));
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMainScreen() throws Exception {
        Intent next = login(standin.Backend.SEED_PHONE);
        assertEquals(MainActivity.class.getName(), opened(next));
        // The session fields come from the first entry of the saved "sf" JSON array: userid maps
        // to id, classid to classid and children_id to childid.
        org.json.JSONArray sf = new org.json.JSONArray(stored("sf"));
        assertEquals(sf.getJSONObject(0).getString("userid"), stored("id"));
        assertEquals(sf.getJSONObject(0).getString("classid"), stored("classid"));
        assertEquals(sf.getJSONObject(0).getString("children_id"), stored("childid"));
    }

    @Test
    public void loginRefusals() {
        // Refusals are checked in this order: a bad phone number before any code request, then the
        // agreement box, then the code itself.
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.tvGetCode);
        assertEquals("请输入正确的手机号码", toast());
        // The null result shows that no code was issued when the phone number was empty.
        assertEquals(null, backend.smsCode(""));
        type(login, R.id.etPhone, standin.Backend.SEED_PHONE);
        type(login, R.id.etCode, "1");
        click(login, R.id.tvLogin);
        assertEquals("请先阅读并同意使用协议和隐私政策", toast());
        // ivChoice ticks the agreement box, so the next login attempt reaches the code check.
        click(login, R.id.ivChoice);
        click(login, R.id.tvLogin);
        toasted("验证码错误");
        // A failed code check leaves no id stored.
        assertEquals("", stored("id"));
        click(login, R.id.tvXY);
        // The two policy links open the same screen, told apart by the WHERE extra: YHXY for tvXY
        // and YSZC for tvYS.
        assertEquals("YHXY", next(login).getStringExtra("WHERE"));
        click(login, R.id.tvYS);
        assertEquals("YSZC", next(login).getStringExtra("WHERE"));
    }

    @Test
    public void aNewParentGoesToFirstTimeSetup() {
        Intent next = login("13600000000");
        assertEquals(FirstSubmitInformationActivity.class.getName(), opened(next));
        assertEquals(stored("id"), next.getStringExtra("ID"));
    }
}
