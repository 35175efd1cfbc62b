package com.lorrelin.zb.example.jz.zbw;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorrelin.zb.example.jz.zbw.activity.BabyInformationActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ChangeBabyActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ComplainActivity;
import com.lorrelin.zb.example.jz.zbw.activity.FamilyActivity;
import com.lorrelin.zb.example.jz.zbw.activity.FamilyInformationActivity;
import com.lorrelin.zb.example.jz.zbw.activity.FeedBackActivity;
import com.lorrelin.zb.example.jz.zbw.activity.FirstSubmitInformationActivity;
import com.lorrelin.zb.example.jz.zbw.activity.IntroduceActivity;
import com.lorrelin.zb.example.jz.zbw.activity.InviteFamilyActivity;
import com.lorrelin.zb.example.jz.zbw.activity.LoginActivity;
import com.lorrelin.zb.example.jz.zbw.activity.OutActivity;
import com.lorrelin.zb.example.jz.zbw.activity.SetActivity;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import standin.Backend;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppSupport {

    /** A click that the screens' 500 ms fast-click guard lets through. */
    private static void tap(Activity activity, int id) throws InterruptedException {
        Thread.sleep(510);
        click(activity, id);
    }

    /** Clicks the view showing this text in the latest dialog. */
    private static void press(String label) {
        find(dialog(), TextView.class, label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View v, Class<T> type, String label) {
        if (type.isInstance(v) && (label == null || label.equals(((TextView) v).getText().toString()))) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type, label);
            if (t != null) return t;
        }
        return null;
    }

    private static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Sets a picker stand-in's date or option and confirms it. */
    private static void date(int year, int month, int day) {
        find(dialog(), DatePicker.class, null).updateDate(year, month - 1, day);
        press("确定");
    }

    private static void option(int index) {
        find(dialog(), NumberPicker.class, null).setValue(index);
        press("确定");
    }

    /** Lets queued frames (layout of lists) run. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void toasted(String text) {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    private static List<String> shownAll(Activity activity, int... ids) {
        List<String> l = new ArrayList<>();
        for (int id : ids) l.add(shown(activity, id));
        return l;
    }

    /** The text of this view in each shown row of a list or grid. */
    private static List<String> column(AdapterView<?> list, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) l.add(text(list.getChildAt(i), id));
        return l;
    }

    /** The screen the activity started for a result (taken off both of Robolectric's lists). */
    private static ShadowActivity.IntentForResult asked(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Hands the screen small images it asked PictureSelector for, the way the picker returns them. */
    private static List<File> pick(Activity activity, int count) throws IOException {
        ShadowActivity.IntentForResult asked = asked(activity);
        List<LocalMedia> media = new ArrayList<>();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = new File(activity.getFilesDir(), "picked" + System.nanoTime() + ".png");
            ImageIO.write(new BufferedImage(8 + i, 8, BufferedImage.TYPE_INT_RGB), "png", f);
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setCutPath(f.getPath());
            m.setMimeType("image/png");
            media.add(m);
            files.add(f);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        return files;
    }

    /** Chooses hobby rows in the HobbyActivity the screen started and hands its answer back. */
    private static void hobbies(Activity from, int... rows) throws Exception {
        ShadowActivity.IntentForResult asked = asked(from);
        Activity hobby = open(asked.intent);
        GridView grid = hobby.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        frame();
        for (int r : rows) grid.getChildAt(r).performClick();
        tap(hobby, R.id.head_right_text);
        shadowOf(from).receiveResult(asked.intent, shadowOf(hobby).getResultCode(), shadowOf(hobby).getResultIntent());
    }

    /** Reads the stand-in's answer directly, as a later call of the app would. */
    private static JSONObject api(String path) throws Exception {
        return new JSONObject(new String(fetch("http://n.example:8088/api/" + path), StandardCharsets.UTF_8)).getJSONObject("data");
    }

    private static byte[] fetch(String url) throws IOException {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }

    /** A field of the backend stand-in's state. */
    @SuppressWarnings("unchecked")
    private <T> T state(String field) throws Exception {
        Field f = Backend.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(backend);
    }

    private static String started(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    @Test
    public void settingsClearTheCacheOpenThePagesAndLogOut() throws Exception {
        login(Backend.SEED_PHONE);
        new LocalData().SaveData(RuntimeEnvironment.getApplication(), "agree2", "1");
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.rlMine);
        tap(main, R.id.rlSet);
        File cached = new File(main.getCacheDir(), "cached.bin");
        Files.write(cached.toPath(), new byte[1 << 20]);
        SetActivity set = open(next(main));
        assertNotEquals("0.00MB", shown(set, R.id.tvHC));
        tap(set, R.id.rlClear);
        press("确定清除");
        assertEquals("0.00MB", shown(set, R.id.tvHC));
        assertFalse(cached.exists());
        tap(set, R.id.rlClear);
        assertEquals("暂无缓存", toast());

        tap(set, R.id.tvXY);
        assertEquals("使用协议", shown(open(next(set)), R.id.head_title));
        tap(set, R.id.tvYS);
        assertEquals("隐私政策", shown(open(next(set)), R.id.head_title));
        tap(set, R.id.rlFK);
        assertEquals(FeedBackActivity.class.getName(), started(set));
        tap(set, R.id.rlJB);
        assertEquals(ComplainActivity.class.getName(), started(set));
        tap(set, R.id.rlOut);
        assertEquals(OutActivity.class.getName(), started(set));

        tap(set, R.id.tvQuit);
        press("退出");
        assertTrue(main.isFinishing());
        assertTrue(set.isFinishing());
        assertEquals("", stored("id"));
        assertEquals("", stored("agree2"));
        assertEquals(LoginActivity.class.getName(), started(set));
    }

    private void sendsText(Class<? extends Activity> screen, String refusal, String done, String kind) throws Exception {
        login(Backend.SEED_PHONE);
        Activity a = launch(screen, null);
        tap(a, R.id.tvSend);
        assertEquals(refusal, toast());
        type(a, R.id.etContent, "希望增加夜间模式");
        tap(a, R.id.tvSend);
        waitFor(a::isFinishing);
        assertEquals(done, toast());
        List<String[]> stored = state("feedback");
        String[] last = stored.get(stored.size() - 1);
        assertEquals(Arrays.asList(kind, stored("id"), "希望增加夜间模式"), Arrays.asList(last).subList(0, 3));
    }

    @Test
    public void feedbackRefusesEmptyTextAndStoresIt() throws Exception {
        sendsText(FeedBackActivity.class, "请输入反馈意见", "你反馈的意见已提交！", "feedback");
    }

    @Test
    public void complaintRefusesEmptyTextAndStoresIt() throws Exception {
        sendsText(ComplainActivity.class, "请输入举报内容", "举报成功", "complain");
    }

    @Test
    public void babyInformationShowsTheChildAndStoresEachChange() throws Exception {
        login(Backend.SEED_PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        BabyInformationActivity baby = launch(BabyInformationActivity.class, null);
        waitFor(() -> shown(baby, R.id.etName).equals("小明"));
        assertEquals(Arrays.asList("男", "2020-05-12", "画画，唱歌", "示例幼儿园", "小一班"),
                shownAll(baby, R.id.tvSex, R.id.tvBirthday, R.id.tvHobby, R.id.tvSchool, R.id.tvClass));

        tap(baby, R.id.ivHead);
        press("相册");
        File avatar = pick(baby, 1).get(0);
        toasted("修改成功");
        JSONObject me = api("app/getUserInfo?userid=" + stored("id"));
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), fetch(me.getString("pic")));

        tap(baby, R.id.rlIntroduce);
        Activity post = open(next(baby));
        waitFor(() -> shown(post, R.id.tvContent).startsWith("大家好，我叫小明"));

        type(baby, R.id.etName, "明明");
        tap(baby, R.id.rlBirthday);
        date(2019, 1, 2);
        tap(baby, R.id.rlSex);
        option(1);
        tap(baby, R.id.rlHobby);
        hobbies(baby, 2, 3);
        tap(baby, R.id.tvSave);
        waitFor(baby::isFinishing);
        BabyInformationActivity again = launch(BabyInformationActivity.class, null);
        waitFor(() -> shown(again, R.id.etName).equals("明明"));
        assertEquals(Arrays.asList("女", "2019-01-02", "跳舞，阅读"), shownAll(again, R.id.tvSex, R.id.tvBirthday, R.id.tvHobby));
    }

    @Test
    public void firstLoginSetsUpTheChildThenPostsTheSelfIntroduction() throws Exception {
        FirstSubmitInformationActivity setup = open(login("13600000001"));
        tap(setup, R.id.tvNext);
        toasted("请为孩子设置头像");
        tap(setup, R.id.ivHead);
        press("相册");
        File avatar = pick(setup, 1).get(0);
        toasted("头像上传成功");
        tap(setup, R.id.tvNext);
        toasted("请为孩子设置生日");
        tap(setup, R.id.rlBirthday);
        date(2020, 6, 1);
        tap(setup, R.id.tvNext);
        toasted("请选择您的身份");
        tap(setup, R.id.rlSF);
        option(1);
        tap(setup, R.id.tvNext);
        toasted("请选择宝贝性别");
        tap(setup, R.id.rlSex);
        option(0);
        tap(setup, R.id.tvNext);
        toasted("请为孩子选择爱好");
        tap(setup, R.id.rlHobby);
        hobbies(setup, 0);
        tap(setup, R.id.tvNext);
        toasted("设置成功");

        IntroduceActivity intro = open(next(setup));
        waitFor(() -> shown(intro, R.id.tvWelcome).equals("宝贝0001同学，欢迎来到小一班"));
        tap(intro, R.id.head_right_text);
        toasted("请填写宝宝的自我介绍");
        type(intro, R.id.etContent, "我叫宝贝，最喜欢画画。");
        tap(intro, R.id.head_right_text);
        toasted("至少选择一张照片");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        frame();
        ((RecyclerView) intro.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        pick(intro, 2);
        tap(intro, R.id.rlLY);
        ShadowActivity.IntentForResult recorder = asked(intro);
        Path voice = Paths.get(System.getProperty("basedir", ""), "stubs/backend/files/voice.mp3");
        Files.copy(voice, new File(intro.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "test.mp3").toPath());
        shadowOf(intro).receiveResult(recorder.intent, 222, new Intent().putExtra("have", "true").putExtra("time", "3\""));
        tap(intro, R.id.head_right_text);
        assertEquals(MainActivity.class.getName(), started(intro));

        JSONObject me = api("app/getUserInfo?userid=" + stored("id"));
        assertEquals(Arrays.asList("1", "妈妈", "1", "2020-06-01", "画画"), Arrays.asList(me.getString("first_login"),
                me.getString("jzdegree"), me.getString("sex"), me.getString("children_age"), me.getString("children_hobby")));
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), fetch(me.getString("pic")));
        JSONObject post = api("app/getReplayinfo?userid=" + stored("id") + "&replayid=" + me.getString("selfintroduction"));
        assertEquals("我叫宝贝，最喜欢画画。", post.getString("content"));
        assertEquals(2, post.getJSONArray("photo").length());
        assertArrayEquals(Files.readAllBytes(voice), fetch(post.getString("voice")));
    }

    @Test
    public void switchingBabyStoresItsIdsAndOpensMainOrSetup() throws Exception {
        login(Backend.SEED_PHONE);
        JSONObject ming = new JSONArray(stored("sf")).getJSONObject(0), hong = new JSONArray(stored("sf")).getJSONObject(1);
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.rlMine);
        tap(main, R.id.llQH);
        ChangeBabyActivity change = open(next(main));
        frame();
        ListView lv = change.findViewById(R.id.lv);
        assertEquals(Arrays.asList("小明", "小红"), column(lv, R.id.tvName));
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.tvNow).getVisibility());
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.tvNow).getVisibility());
        lv.getChildAt(0).performClick();
        toasted("已是当前宝贝");
        assertTrue(change.isFinishing());

        ChangeBabyActivity toHong = launch(ChangeBabyActivity.class, null);
        frame();
        ((ListView) toHong.findViewById(R.id.lv)).getChildAt(1).performClick();
        press("确认");
        Intent setup = next(toHong);
        assertEquals(FirstSubmitInformationActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(hong.getString("userid"), setup.getStringExtra("ID"));
        assertEquals(Arrays.asList(hong.getString("userid"), hong.getString("children_id")), Arrays.asList(stored("id"), stored("childid")));

        ChangeBabyActivity toMing = launch(ChangeBabyActivity.class, null);
        frame();
        ((ListView) toMing.findViewById(R.id.lv)).getChildAt(0).performClick();
        press("确认");
        assertTrue(main.isFinishing());
        assertTrue(toHong.isFinishing());
        assertEquals(MainActivity.class.getName(), started(toMing));
        assertEquals(Arrays.asList(ming.getString("userid"), ming.getString("children_id")), Arrays.asList(stored("id"), stored("childid")));
    }

    @Test
    public void familyListsMembersChangesOneAndInvitesANewOne() throws Exception {
        login(Backend.SEED_PHONE);
        MainActivity main = launch(MainActivity.class, null);
        waitFor(() -> !stored("account").isEmpty());
        click(main, R.id.rlMine);
        tap(main, R.id.rlInvite);
        FamilyActivity family = open(next(main));
        GridView grid = family.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        frame();
        assertEquals(View.VISIBLE, family.findViewById(R.id.tvInvite).getVisibility());
        assertEquals(Arrays.asList("妈妈", "爸爸"), column(grid, R.id.tvSF));
        assertEquals(Arrays.asList("13800000000", "13900000000"), column(grid, R.id.tvTel));
        grid.getChildAt(1).performClick();
        FamilyInformationActivity member = open(next(family));
        assertEquals(Arrays.asList("爸爸", "13900000000", "普通成员"), shownAll(member, R.id.tvSF, R.id.tvPhone, R.id.tvQX));
        tap(member, R.id.ivPhone);
        press("拨打");
        Intent dial = next(member);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());
        tap(member, R.id.rlQX);
        option(0);
        assertEquals("管理员", shown(member, R.id.tvQX));
        tap(member, R.id.rlSF);
        option(2);
        toasted("修改成功");
        assertTrue(member.isFinishing());

        tap(family, R.id.tvInvite);
        InviteFamilyActivity invite = open(next(family));
        tap(invite, R.id.tvInvite);
        toasted("请选择与孩子的关系");
        tap(invite, R.id.tvSF);
        option(3);
        type(invite, R.id.etTel, "13900000000");
        tap(invite, R.id.tvGetCode);
        toasted("该家长号码已存在，请勿重复添加");
        type(invite, R.id.etTel, "13600000002");
        tap(invite, R.id.tvGetCode);
        waitFor(() -> backend.smsCode("13600000002") != null);
        type(invite, R.id.etCode, backend.smsCode("13600000002"));
        tap(invite, R.id.tvInvite);
        toasted("邀请成功");
        assertTrue(invite.isFinishing());

        FamilyActivity again = launch(FamilyActivity.class, null);
        GridView grid2 = again.findViewById(R.id.gridView);
        waitFor(() -> grid2.getAdapter().getCount() == 3);
        frame();
        assertEquals(Arrays.asList("妈妈", "爷爷", "奶奶"), column(grid2, R.id.tvSF));
        assertEquals("13600000002", column(grid2, R.id.tvTel).get(2));
        String childid = stored("childid");
        assertEquals(MainActivity.class.getName(), login("13600000002").getComponent().getClassName());
        assertEquals(childid, stored("childid"));
    }
}
