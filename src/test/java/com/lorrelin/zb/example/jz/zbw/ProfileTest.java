/*
 * Drives the profile-side screens through their views under Robolectric: settings, feedback and
 * complaints, the child's information, first-time setup, switching child and the family list. Each
 * test clicks views, then checks the outcome in three ways: toasts, values kept in local storage
 * (store/stored), and the intents a screen starts (next/opened), sometimes reading the server's
 * data back through api, fetch or the private state of the Backend object. Every test begins with
 * login or main for a phone number, so the stored id and child ids belong to that account. The
 * local helpers read rows of laid-out lists and complete the hobby picker, which several screens
 * start for a result.
 */
package com.lorrelin.zb.example.jz.zbw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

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
import com.lorrelin.zb.example.jz.zbw.fragment.HomeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Backend;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppSupport {

    /** Lets queued frames (layout of lists) run. */
    private static void frame() {
        // Advancing the main looper's clock by 100 ms lets posted layout passes run; without it a
        // freshly filled list can still report zero children and the row helpers below read
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> shownAll(Activity activity, int... ids) {
        // Texts are collected in the order the ids are given, so a caller compares against a list
        // written in the same order as its arguments.
        List<String> l = new ArrayList<>();
        for (int id : ids) l.add(text(activity, id));
        return l;
    }

    /** The text of this view in each shown row of a list or grid. */
    private static List<String> column(AdapterView<?> list, int id) {
        List<String> l = new ArrayList<>();
        // Only rows that are laid out count, so the caller must have waited for the adapter and
        // called frame first; for the two-member family grid this yields exactly two entries.
        for (int i = 0; i < list.getChildCount(); i++) l.add(text(list.getChildAt(i), id));
        return l;
    }

    /** Chooses hobby rows in the HobbyActivity the screen started and hands its answer back. */
    private static void hobbies(Activity from, int... rows) throws Exception {
        // The order matters: the started request is taken from the calling screen, the hobby
        // screen is opened from it, and returnTo hands its answer back to the caller. The grid
        // fills asynchronously, so rows exist to click only after the wait and the layout frame.
        Intent asked = forResult(from);
        Activity hobby = open(asked);
        GridView grid = hobby.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        frame();
        // Rows are positions among the laid-out children; in the child information test rows 2 and
        // 3 are expected to produce the shown text "跳舞，阅读".
        for (int r : rows) grid.getChildAt(r).performClick();
        tap(hobby.findViewById(R.id.head_right_text));
        returnTo(from, asked, hobby);
    }

    /** A field of the backend stand-in's state. */
    @SuppressWarnings("unchecked")
    private <T> T state(String field) throws Exception {
        // The field is looked up by name through reflection, so renaming it in Backend makes this
        // throw NoSuchFieldException. The cast is unchecked, so a wrong type only fails where the
        // caller uses the value.
        Field f = Backend.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(backend);
    }

    @Test
    public void settingsClearTheCacheOpenThePagesAndLogOut() throws Exception {
        login(Backend.SEED_PHONE);
        // agree2 is set here only so the logout at the end can prove it gets cleared to an empty
        // string.
        store("agree2", "1");
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.rlMine);
        tap(main.findViewById(R.id.rlSet));
        File cached = new File(main.getCacheDir(), "cached.bin");
        // One MiB of zeros (1 << 20 bytes) in the cache directory makes the shown cache size
        // differ from "0.00MB" before clearing.
        Files.write(cached.toPath(), new byte[1 << 20]);
        SetActivity set = open(next(main));
        assertNotEquals("0.00MB", text(set, R.id.tvHC));
        assertEquals("当前版本号: V 1.0", text(set, R.id.tvVersion));
        tap(set.findViewById(R.id.rlClear));
        press("确定清除");
        // After confirming the clear, the size reads zero and the file is gone. A second clear
        // then finds nothing and shows the "暂无缓存" toast instead of the dialog.
        assertEquals("0.00MB", text(set, R.id.tvHC));
        assertFalse(cached.exists());
        tap(set.findViewById(R.id.rlClear));
        assertEquals("暂无缓存", toast());

        // Both agreement links open screens that are told apart only by their title text.
        tap(set.findViewById(R.id.tvXY));
        assertEquals("使用协议", text(open(next(set)), R.id.head_title));
        tap(set.findViewById(R.id.tvYS));
        assertEquals("隐私政策", text(open(next(set)), R.id.head_title));
        tap(set.findViewById(R.id.rlFK));
        assertEquals(FeedBackActivity.class.getName(), opened(next(set)));
        tap(set.findViewById(R.id.rlJB));
        assertEquals(ComplainActivity.class.getName(), opened(next(set)));
        tap(set.findViewById(R.id.rlOut));
        assertEquals(OutActivity.class.getName(), opened(next(set)));

        // Quitting must finish both the main screen and settings, empty the stored id and
        // agreement flag, and start the login screen.
        tap(set.findViewById(R.id.tvQuit));
        press("退出");
        assertTrue(main.isFinishing());
        assertTrue(set.isFinishing());
        assertEquals("", stored("id"));
        assertEquals("", stored("agree2"));
        assertEquals(LoginActivity.class.getName(), opened(next(set)));
    }

    /**
     * Shared by the feedback and complaint tests. Sending empty text must give the screen's
     * refusal toast. Sending real text must finish the screen and show the done toast. The newest
     * entry of the backend's feedback list must then start with the kind, the user id and the
     * text.
     */
    private void sendsText(Class<? extends Activity> screen, String refusal, String done, String kind) throws Exception {
        login(Backend.SEED_PHONE);
        Activity a = launch(screen, null);
        tap(a.findViewById(R.id.tvSend));
        assertEquals(refusal, toast());
        type(a, R.id.etContent, "希望增加夜间模式");
        tap(a.findViewById(R.id.tvSend));
        waitFor(a::isFinishing);
        assertEquals(done, toast());
        List<String[]> stored = state("feedback");
        // Taking the last element assumes at least one entry was stored; an empty list throws here
        // rather than failing an assertion.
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
        // The child's data loads asynchronously, so the test waits until the name field holds the
        // seeded "小明" before reading the other fields.
        waitFor(() -> text(baby, R.id.etName).equals("小明"));
        assertEquals(Arrays.asList("男", "2020-05-12", "画画，唱歌", "示例幼儿园", "小一班"),
                shownAll(baby, R.id.tvSex, R.id.tvBirthday, R.id.tvHobby, R.id.tvSchool, R.id.tvClass));

        tap(baby.findViewById(R.id.ivHead));
        press("相册");
        // The picked file's bytes are compared with the bytes served at the user's pic URL, so the
        // check covers the exact uploaded content, not just a success toast.
        File avatar = pick(baby, 1, 8, 8).get(0);
        assertEquals("修改成功", toast());
        JSONObject me = api("app/getUserInfo", "userid", stored("id"));
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), fetch(me.getString("pic")));

        tap(baby.findViewById(R.id.rlIntroduce));
        Activity post = open(next(baby));
        // The self-introduction row opens the child's existing post, recognised by how its content
        // begins.
        waitFor(() -> text(post, R.id.tvContent).startsWith("大家好，我叫小明"));

        type(baby, R.id.etName, "明明");
        tap(baby.findViewById(R.id.rlBirthday));
        date(2019, 1, 2);
        tap(baby.findViewById(R.id.rlSex));
        // In this sex picker, index 1 is expected to show "女" after the reload.
        option(1);
        tap(baby.findViewById(R.id.rlHobby));
        hobbies(baby, 2, 3);
        // Saving finishes the screen. A second launch then proves the changes came from the server
        // rather than from the old screen's fields.
        tap(baby.findViewById(R.id.tvSave));
        waitFor(baby::isFinishing);
        BabyInformationActivity again = launch(BabyInformationActivity.class, null);
        waitFor(() -> text(again, R.id.etName).equals("明明"));
        assertEquals(Arrays.asList("女", "2019-01-02", "跳舞，阅读"), shownAll(again, R.id.tvSex, R.id.tvBirthday, R.id.tvHobby));
        launch(MainActivity.class, null);
        // The home fragment and the stored name must both pick up the new name once the main
        // screen loads again.
        waitFor(() -> text(HomeFragment.instance.getView(), R.id.tvName).equals("明明") && stored("name").equals("明明"));
    }

    @Test
    public void firstLoginSetsUpTheChildThenPostsTheSelfIntroduction() throws Exception {
        // A phone number with no account logs in straight into setup. Each tap on next names the
        // first missing item, checked here in order: avatar, birthday, identity, sex, hobby.
        FirstSubmitInformationActivity setup = open(login("13600000001"));
        tap(setup.findViewById(R.id.tvNext));
        assertEquals("请为孩子设置头像", toast());
        tap(setup.findViewById(R.id.ivHead));
        press("相册");
        File avatar = pick(setup, 1, 8, 8).get(0);
        assertEquals("头像上传成功", toast());
        tap(setup.findViewById(R.id.tvNext));
        assertEquals("请为孩子设置生日", toast());
        tap(setup.findViewById(R.id.rlBirthday));
        date(2020, 6, 1);
        tap(setup.findViewById(R.id.tvNext));
        assertEquals("请选择您的身份", toast());
        tap(setup.findViewById(R.id.rlSF));
        // Identity index 1 is expected to be stored as jzdegree "妈妈", and sex index 0 below as sex
        // "1".
        option(1);
        tap(setup.findViewById(R.id.tvNext));
        assertEquals("请选择宝贝性别", toast());
        tap(setup.findViewById(R.id.rlSex));
        option(0);
        tap(setup.findViewById(R.id.tvNext));
        assertEquals("请为孩子选择爱好", toast());
        tap(setup.findViewById(R.id.rlHobby));
        // Row 0 of the hobby grid is expected to be stored as children_hobby "画画".
        hobbies(setup, 0);
        tap(setup.findViewById(R.id.tvNext));
        assertEquals("设置成功", toast());

        IntroduceActivity intro = open(next(setup));
        // The welcome line is built from the new child's name and class as the server returns
        // them.
        waitFor(() -> text(intro, R.id.tvWelcome).equals("宝贝0001同学，欢迎来到小一班"));
        publish(intro);
        // Publishing checks the text first, then that there is at least one photo, so the two
        // refusals appear in this order.
        assertEquals("请填写宝宝的自我介绍", toast());
        type(intro, R.id.etContent, "我叫宝贝，最喜欢画画。");
        publish(intro);
        assertEquals("至少选择一张照片", toast());
        grantAll();
        frame();
        ((RecyclerView) intro.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Three photos are picked and one is deleted, which leaves the two photos the stored post
        // must carry.
        pick(intro, 3, 8, 8);
        frame();
        tap(((RecyclerView) intro.findViewById(R.id.recyclerView)).getChildAt(2).findViewById(R.id.iv_del));
        // A voice clip is recorded too; later its served bytes must equal the VOICE file.
        record(intro, R.id.rlLY);
        publish(intro);
        // A successful publish leads to the main screen.
        assertEquals(MainActivity.class.getName(), opened(next(intro)));

        // The user record must show first_login as "1" and the chosen identity, sex, birthday and
        // hobby. Its selfintroduction field holds the id of the new post.
        JSONObject me = api("app/getUserInfo", "userid", stored("id"));
        assertEquals(Arrays.asList("1", "妈妈", "1", "2020-06-01", "画画"), Arrays.asList(me.getString("first_login"),
                me.getString("jzdegree"), me.getString("sex"), me.getString("children_age"), me.getString("children_hobby")));
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), fetch(me.getString("pic")));
        JSONObject post = api("app/getReplayinfo", "userid", stored("id"), "replayid", me.getString("selfintroduction"));
        assertEquals("我叫宝贝，最喜欢画画。", post.getString("content"));
        assertEquals(2, post.getJSONArray("photo").length());
        assertArrayEquals(Files.readAllBytes(VOICE), fetch(post.getString("voice")));
    }

    @Test
    public void switchingBabyStoresItsIdsAndOpensMainOrSetup() throws Exception {
        login(Backend.SEED_PHONE);
        // The stored sf value is a JSON array of the account's children; entry 0 is 小明 (the
        // current one) and entry 1 is 小红.
        JSONObject ming = new JSONArray(stored("sf")).getJSONObject(0), hong = new JSONArray(stored("sf")).getJSONObject(1);
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.rlMine);
        tap(main.findViewById(R.id.llQH));
        ChangeBabyActivity change = open(next(main));
        frame();
        ListView lv = change.findViewById(R.id.lv);
        assertEquals(Arrays.asList("小明", "小红"), column(lv, R.id.tvName));
        // Only the current child's row shows the tvNow mark.
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.tvNow).getVisibility());
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.tvNow).getVisibility());
        lv.getChildAt(0).performClick();
        // Choosing the current child asks nothing: it toasts and finishes the picker.
        assertEquals("已是当前宝贝", toast());
        assertTrue(change.isFinishing());

        ChangeBabyActivity toHong = launch(ChangeBabyActivity.class, null);
        frame();
        ((ListView) toHong.findViewById(R.id.lv)).getChildAt(1).performClick();
        press("确认");
        Intent setup = next(toHong);
        // 小红 has not been set up, so after confirming, the setup screen opens with her userid as
        // ID. The stored id and childid switch to hers first.
        assertEquals(FirstSubmitInformationActivity.class.getName(), opened(setup));
        assertEquals(hong.getString("userid"), setup.getStringExtra("ID"));
        assertEquals(Arrays.asList(hong.getString("userid"), hong.getString("children_id")), Arrays.asList(stored("id"), stored("childid")));

        ChangeBabyActivity toMing = launch(ChangeBabyActivity.class, null);
        frame();
        ((ListView) toMing.findViewById(R.id.lv)).getChildAt(0).performClick();
        press("确认");
        // Switching back to a set-up child finishes the older main and picker screens and starts a
        // fresh main screen.
        assertTrue(main.isFinishing());
        assertTrue(toHong.isFinishing());
        assertEquals(MainActivity.class.getName(), opened(next(toMing)));
        assertEquals(Arrays.asList(ming.getString("userid"), ming.getString("children_id")), Arrays.asList(stored("id"), stored("childid")));
    }

    @Test
    public void familyListsMembersChangesOneAndInvitesANewOne() throws Exception {
        MainActivity main = main(Backend.SEED_PHONE).get();
        // The account value is stored asynchronously after login; the Mine tab is only opened once
        // it is there.
        waitFor(() -> !stored("account").isEmpty());
        click(main, R.id.rlMine);
        tap(main.findViewById(R.id.rlInvite));
        FamilyActivity family = open(next(main));
        GridView grid = family.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        frame();
        assertEquals(View.VISIBLE, family.findViewById(R.id.tvInvite).getVisibility());
        assertEquals(Arrays.asList("妈妈", "爸爸"), column(grid, R.id.tvSF));
        assertEquals(Arrays.asList("13800000000", "13900000000"), column(grid, R.id.tvTel));
        grid.getChildAt(1).performClick();
        FamilyInformationActivity member = open(next(family));
        // Row 1 is the second member; its detail screen shows identity, phone and the
        // ordinary-member role.
        assertEquals(Arrays.asList("爸爸", "13900000000", "普通成员"), shownAll(member, R.id.tvSF, R.id.tvPhone, R.id.tvQX));
        tap(member.findViewById(R.id.ivPhone));
        press("拨打");
        Intent dial = next(member);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Confirming the call starts a dial intent with a tel: URI, not a direct call.
        assertEquals("tel:13900000000", dial.getDataString());
        tap(member.findViewById(R.id.rlQX));
        option(0);
        // Changing the role only updates the label and keeps the screen open. Changing the
        // identity saves, toasts and finishes, and the list later shows "爷爷" in row 1.
        assertEquals("管理员", text(member, R.id.tvQX));
        tap(member.findViewById(R.id.rlSF));
        option(2);
        assertEquals("修改成功", toast());
        assertTrue(member.isFinishing());

        tap(family.findViewById(R.id.tvInvite));
        InviteFamilyActivity invite = open(next(family));
        tap(invite.findViewById(R.id.tvInvite));
        assertEquals("请选择与孩子的关系", toast());
        tap(invite.findViewById(R.id.tvSF));
        option(3);
        type(invite, R.id.etTel, "13900000000");
        tap(invite.findViewById(R.id.tvGetCode));
        // A number already in the family is refused before any code is sent.
        assertEquals("该家长号码已存在，请勿重复添加", toast());
        type(invite, R.id.etTel, "13600000002");
        tap(invite.findViewById(R.id.tvGetCode));
        // The code the backend issued for the new number is read back and typed in, which the
        // invite needs to succeed.
        waitFor(() -> backend.smsCode("13600000002") != null);
        type(invite, R.id.etCode, backend.smsCode("13600000002"));
        tap(invite.findViewById(R.id.tvInvite));
        assertEquals("邀请成功", toast());
        assertTrue(invite.isFinishing());

        FamilyActivity again = launch(FamilyActivity.class, null);
        GridView grid2 = again.findViewById(R.id.gridView);
        waitFor(() -> grid2.getAdapter().getCount() == 3);
        frame();
        assertEquals(Arrays.asList("妈妈", "爷爷", "奶奶"), column(grid2, R.id.tvSF));
        assertEquals("13600000002", column(grid2, R.id.tvTel).get(2));
        // The current childid is read before logging in as the invited number, because that login
        // replaces the stored values. The new member must land on the main screen with the same
        // child.
        String childid = stored("childid");
        assertEquals(MainActivity.class.getName(), opened(login("13600000002")));
        assertEquals(childid, stored("childid"));
    }

    @Test
    public void babyAvatarGivenAsAContentUriIsToldWhenItCannotBeSent() throws Exception {
        login(Backend.SEED_PHONE);
        grantAll();
        BabyInformationActivity baby = launch(BabyInformationActivity.class, null);
        waitFor(() -> text(baby, R.id.etName).equals("小明"));
        tap(baby.findViewById(R.id.ivHead));
        press("相册");
        // A content Uri is handed over as the picked path; the screen is expected to report the
        // network error toast rather than upload anything.
        pickPaths(baby, "content://media/external/images/media/7");
        assertEquals("网络连接错误,请重试", toast());
    }

    @Test
    public void firstSetupSaysWhyTheAvatarWasRefused() throws Exception {
        FirstSubmitInformationActivity setup = open(login("13600000003"));
        tap(setup.findViewById(R.id.ivHead));
        press("相册");
        // A temporary file with a .heic name and a few bytes of content stands for the picked
        // image; it must be refused as an unsupported format.
        File heic = File.createTempFile("pick", ".heic", setup.getCacheDir());
        Files.write(heic.toPath(), "ftypheic".getBytes());
        pickPaths(setup, heic.getPath());
        assertEquals("文件格式不支持", toast());
        tap(setup.findViewById(R.id.tvNext));
        // The refused avatar leaves the avatar unset, so next still asks for it.
        assertEquals("请为孩子设置头像", toast());
    }

    @Test
    public void selfIntroductionWithAPhotoTheDeviceCannotReadGivesTheScreenBack() throws Exception {
        login(Backend.SEED_PHONE);
        IntroduceActivity intro = launch(IntroduceActivity.class, new Intent().putExtra("ID", stored("id")));
        // The dialog taken right after launch is the loading dialog; it must be hidden once the
        // welcome text arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !text(intro, R.id.tvWelcome).isEmpty());
        assertFalse(loading.isShowing());
        type(intro, R.id.etContent, "我叫小明。");
        grantAll();
        frame();
        ((RecyclerView) intro.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // a content Uri the media store gives no file path for
        Intent asked = forResult(intro);
        LocalMedia photo = new LocalMedia();
        photo.setPath("content://media/external/images/media/99");
        photo.setMimeType("image/jpeg");
        shadowOf(intro).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(photo))));
        idle();
        publish(intro);
        // The failed publish must toast, close the loading dialog and enable the title-bar button
        // again so the user can retry.
        assertEquals("网络错误请重试", toast());
        assertFalse(loading.isShowing());
        assertTrue(intro.findViewById(R.id.head_right_text).isEnabled());
    }
}
