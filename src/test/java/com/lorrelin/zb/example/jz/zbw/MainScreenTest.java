/*
 * Exercises MainActivity's three tabs, the home header shortcuts and the web-page screen under
 * Robolectric against a seeded backend, using AppSupport helpers such as main, tap, click, next,
 * opened and waitFor. Tabs are found by type among the activity's fragments, and lists are read
 * only after their adapters reach an expected count, since rows arrive in the background. The
 * voice test records every MediaPlayer the app creates through ShadowMediaPlayer's create listener
 * and polls them from the test thread without running the main looper. Several checks fetch
 * backend pages over HTTP to confirm that what a screen passes on matches the server's data.
 */
package com.lorrelin.zb.example.jz.zbw;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.lorrelin.zb.example.jz.zbw.activity.BabyInformationActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ChangeBabyActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ClassCircleActivity;
import com.lorrelin.zb.example.jz.zbw.activity.FamilyActivity;
import com.lorrelin.zb.example.jz.zbw.activity.GrowthBookActivity;
import com.lorrelin.zb.example.jz.zbw.activity.HFiveActivity;
import com.lorrelin.zb.example.jz.zbw.activity.LoginActivity;
import com.lorrelin.zb.example.jz.zbw.activity.PersonalAssessmentActivity;
import com.lorrelin.zb.example.jz.zbw.activity.QualityAssessmentActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ReleaseActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ReleaseLetterActivity;
import com.lorrelin.zb.example.jz.zbw.activity.SchoolTimeDetailActivity;
import com.lorrelin.zb.example.jz.zbw.activity.SetActivity;
import com.lorrelin.zb.example.jz.zbw.fragment.HomeFragment;
import com.lorrelin.zb.example.jz.zbw.fragment.MessageFragment;
import com.lorrelin.zb.example.jz.zbw.fragment.MineFragment;
import com.lorrelin.zb.example.jz.zbw.mission.ParentChildTaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppSupport {

    private static Fragment fragment(MainActivity m, Class<? extends Fragment> type) {
        // Returns the first fragment of that type the manager holds, or null if that tab has not
        // been created yet.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private static ListView list(View root, int id, int rows) {
        ListView lv = root.findViewById(id);
        // Waits for exactly this count, so a list that overshoots keeps the test waiting just like
        // one that is short.
        waitFor(() -> lv.getAdapter().getCount() == rows);
        return lv;
    }

    /** The list's row at this position: the one laid out, else as the list would make it when scrolled to. */
    private static View row(ListView lv, int i) {
        // Running the looper for 20 ms lets pending layout finish before the child lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Children are indexed from the first visible row, so the position is offset by it; a row
        // off screen has no child and yields null.
        View v = lv.getChildAt(i - lv.getFirstVisiblePosition());
        // For an off-screen row the adapter builds a detached view from the same data, which shows
        // the row's content but is not attached to the list.
        return v != null ? v : lv.getAdapter().getView(i, null, lv);
    }

    @Test
    public void bottomBarSwitchesTabsAndOpensBookAndRelease() throws Exception {
        MainActivity m = main(Backend.SEED_PHONE).get();
        // Waiting for ten feed rows makes sure the home tab finished loading before the bottom bar
        // is used.
        list(fragment(m, HomeFragment.class).getView(), R.id.lv, 10);
        click(m, R.id.rlMessage);
        // Switching tabs hides the previous fragment instead of removing it, so both stay in the
        // manager.
        assertTrue(fragment(m, MessageFragment.class).isVisible() && fragment(m, HomeFragment.class).isHidden());
        click(m, R.id.rlMine);
        assertTrue(fragment(m, MineFragment.class).isVisible() && fragment(m, MessageFragment.class).isHidden());
        click(m, R.id.rlHome);
        assertTrue(fragment(m, HomeFragment.class).isVisible() && fragment(m, MineFragment.class).isHidden());
        tap(m.findViewById(R.id.rlBook));
        Intent book = next(m);
        assertEquals(GrowthBookActivity.class.getName(), opened(book));
        assertEquals("小明的成长册", book.getStringExtra("title"));
        // The book's title passed in the intent must match the title of the book page the backend
        // serves for that ID.
        assertTrue(page("http://n.example:8088/book/" + book.getStringExtra("ID")).contains("<title>小明的成长册</title>"));
        click(m, R.id.ivRelease);
        assertEquals(ReleaseActivity.class.getName(), opened(next(m)));
    }

    @Test
    public void aFeedTapAsksForPermissionsAndTheAnswerReachesHome() {
        MainActivity m = main(Backend.SEED_PHONE).get();
        ListView lv = list(fragment(m, HomeFragment.class).getView(), R.id.lv, 10);
        // A feed tap first checks permissions and, lacking them, shows a prompt and requests them
        // with HomeFragment's request code.
        row(lv, 1).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals(HomeFragment.PERMISSION_REQUEST_CODE, shadowOf(m).getLastRequestedPermission().requestCode);
        // Only the first of the four results is a denial, since 0 is PERMISSION_GRANTED; that one
        // denial closes the prompt and brings up a dialog whose positive button offers settings.
        m.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertFalse(ask.isShowing());
        assertEquals("去设置", text(dialog(), R.id.tvDialogPositive));
        grantAll();
        row(lv, 1).performClick();
        assertEquals(SchoolTimeDetailActivity.class.getName(), opened(next(m)));
    }

    @Test
    public void homeShowsTheChildTheBannerAndThePagedFeed() throws Exception {
        grantAll();
        MainActivity m = main(Backend.SEED_PHONE).get();
        View home = fragment(m, HomeFragment.class).getView();
        ListView lv = list(home, R.id.lv, 10);
        assertEquals("小明", text(home, R.id.tvName));
        assertEquals("示例幼儿园小一班", text(home, R.id.tvSchoolClass));
        assertEquals("乐乐在扫地", text(row(lv, 0), R.id.tvTitle));
        assertEquals("爸爸", text(row(lv, 0), R.id.tvSF));
        assertEquals("老师", text(row(lv, 2), R.id.tvSF));
        ViewGroup banner = home.findViewById(R.id.banner);
        // The banner is filled asynchronously, so the test waits for its three slides before
        // clicking one.
        waitFor(() -> banner.getChildCount() == 3);
        banner.getChildAt(0).performClick();
        Intent page = next(m);
        // The clicked slide passes a page URL whose content must be the event the banner
        // advertises, and the web screen must load that same URL.
        assertTrue(page(page.getStringExtra("URL")).contains("春季亲子运动会"));
        HFiveActivity h5 = open(page);
        assertEquals("详情", text(h5, R.id.head_title));
        assertEquals(page.getStringExtra("URL"), loaded(h5));

        ScrollView sv = home.findViewById(R.id.scrollView);
        // Scrolling to the bottom of the scroll view loads the next page, taking the feed from ten
        // rows to thirteen.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        list(home, R.id.lv, 13);
        assertEquals("认识数字", text(row(lv, 12), R.id.tvTitle));
        // Half a second of looper time lets the load-more indicator close before the pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        sv.scrollTo(0, 0);
        // Pulling down from the top refreshes the feed back to its first page of ten.
        drag(home.findViewById(R.id.refreshLayout), 100, 10, 100, 500);
        list(home, R.id.lv, 10);

        row(lv, 1).performClick();
        Intent detail = next(m);
        assertEquals(SchoolTimeDetailActivity.class.getName(), opened(detail));
        assertEquals("周末去公园", text(row(lv, 1), R.id.tvTitle));
        // Row 6 is a letter, which opens the letter screen instead of the post detail.
        row(lv, 6).performClick();
        Intent letter = next(m);
        assertEquals(ReleaseLetterActivity.class.getName(), opened(letter));
        tap(home.findViewById(R.id.tvLetter));
        // The header's letter entry opens the same letter as its feed row.
        assertEquals(letter.getStringExtra("ID"), next(m).getStringExtra("ID"));
        // The letter's row has no pictures; reused for a post with photos, it shows them again.
        View reused = lv.getAdapter().getView(6, null, lv);
        assertEquals(View.GONE, reused.findViewById(R.id.llPic).getVisibility());
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, reused, lv).findViewById(R.id.llPic).getVisibility());
    }

    @Test
    public void headerEntriesOpenTheirScreensAndNoLetterOffersToWriteOne() throws Exception {
        // An account whose child has no letter yet, so the letter entry offers to write one.
        MainActivity m = main("13700000000").get();
        View home = fragment(m, HomeFragment.class).getView();
        list(home, R.id.lv, 10);
        tap(home.findViewById(R.id.ivHead));
        assertEquals(BabyInformationActivity.class.getName(), opened(next(m)));
        tap(home.findViewById(R.id.llBook));
        Intent book = next(m);
        assertEquals("乐乐的成长册", book.getStringExtra("title"));
        assertTrue(page("http://n.example:8088/book/" + book.getStringExtra("ID")).contains("<title>乐乐的成长册</title>"));
        tap(home.findViewById(R.id.llCircle));
        assertEquals(ClassCircleActivity.class.getName(), opened(next(m)));
        tap(home.findViewById(R.id.tvLetter));
        answer("暂未发布过写给未来的信", R.id.tvDialogPositive);
        Intent write = next(m);
        assertEquals(ReleaseLetterActivity.class.getName(), opened(write));
        // An empty ID tells the letter screen to write a new letter.
        assertEquals("", write.getStringExtra("ID"));
    }

    @Test
    public void aPostsVoiceDownloadsPlaysAndPausesWhenHomeIsLeft() throws Exception {
        // A thread-safe list, since players may be created on the download thread while the test
        // reads the list.
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // A 60 s clip cannot finish while the test runs, so each player stays started until paused
        // or replaced.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity m = main(Backend.SEED_PHONE).get();
        View row = row(list(fragment(m, HomeFragment.class).getView(), R.id.lv, 10), 1);
        row.findViewById(R.id.llMp3).performClick();
        // startPlay (its second player) sets the listeners on the download thread just after prepare(): let it.
        awaitPrepared(players, 1);
        MediaPlayer player = players.get(1);
        waitFor(player::isPlaying);
        // The saved clip must equal the voice file byte for byte.
        assertArrayEquals(Files.readAllBytes(VOICE), Files.readAllBytes(clip().toPath()));
        waitFor(() -> row.findViewById(R.id.gifMp3).getVisibility() == View.VISIBLE);
        click(m, R.id.rlMessage);
        // Leaving the home tab pauses the playing voice; coming back and tapping resumes the same
        // player.
        assertFalse(player.isPlaying());
        click(m, R.id.rlHome);
        row.findViewById(R.id.llMp3).performClick();
        assertTrue(player.isPlaying());
        // Another row's voice takes the animation from this row, and its second tap pauses it.
        View other = row(list(fragment(m, HomeFragment.class).getView(), R.id.lv, 10), 0);
        other.findViewById(R.id.llMp3).performClick();
        // The other row's playing player is expected at index 3, two creations after the first
        // row's.
        awaitPrepared(players, 3);
        waitFor(players.get(3)::isPlaying);
        waitFor(() -> other.findViewById(R.id.gifMp3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row.findViewById(R.id.gifMp3).getVisibility());
        other.findViewById(R.id.llMp3).performClick();
        assertFalse(players.get(3).isPlaying());
    }

    @Test
    public void anUnknownSessionGoesBackToLogin() {
        // An id the backend does not know makes the main screen send the user to login.
        store("id", "999");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), opened(next(m)));
        assertEquals("用户不存在", toast());
        // The stored id is cleared and the main screen finishes, so it cannot be returned to.
        assertEquals("", stored("id"));
        assertTrue(m.isFinishing());
    }

    /**
     * Waits without running the main looper until the player at index has been prepared and given
     * its listeners (the completion listener is set last), so the prepared event finds them.
     */
    private static void awaitPrepared(List<MediaPlayer> players, int index) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, failing the assertion once time runs out; it waits
        // until the player exists, is prepared and has its completion listener.
        for (long end = System.currentTimeMillis() + 10000; players.size() <= index
                || shadowOf(players.get(index)).getState() != ShadowMediaPlayer.State.PREPARED
                || shadowOf(players.get(index)).getOnCompletionListener() == null; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
        }
    }

    private static boolean allRead(String notices) {
        try {
            // Every notice is read once none in the backend's answer has msgstatus 0; the checked
            // IOException is wrapped so this can run inside a waitFor lambda.
            return !page(notices).contains("\"msgstatus\":\"0\"");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void messageTabOpensNoticesByTypeAndInteractionsTheirPosts() throws Exception {
        ActivityController<MainActivity> c = main(Backend.SEED_PHONE);
        MainActivity m = c.get();
        click(m, R.id.rlMessage);
        View tab = fragment(m, MessageFragment.class).getView();
        ListView left = list(tab, R.id.lvLeft, 3);
        assertEquals("任务标题：和爸爸妈妈一起做家务", text(row(left, 0), R.id.tvTitle));
        assertEquals("查看老师给孩子的评分：春天来了", text(row(left, 2), R.id.tvTitle));
        Class<?>[] screens = {ParentChildTaskActivity.class, QualityAssessmentActivity.class, PersonalAssessmentActivity.class};
        // Each of the three notices starts unread, with its red dot, and opens the screen for its
        // type: task, quality assessment or personal assessment.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, row(left, i).findViewById(R.id.ivRed).getVisibility());
            row(left, i).performClick();
            assertEquals(screens[i].getName(), opened(next(m)));
        }
        // The reads are marked in the background; the list reloads on resume once the stand-in has them.
        String notices = "http://n.example:8088/api/msg/getMsgList?userid=" + stored("id");
        // Resuming before the backend has recorded all three reads would reload stale dots, so the
        // test waits for it first.
        waitFor(() -> allRead(notices));
        c.pause().resume();
        list(tab, R.id.lvLeft, 3);
        waitFor(() -> row(left, 0).findViewById(R.id.ivRed).getVisibility() == View.GONE
                && row(left, 1).findViewById(R.id.ivRed).getVisibility() == View.GONE
                && row(left, 2).findViewById(R.id.ivRed).getVisibility() == View.GONE);

        tap(tab.findViewById(R.id.llHDMessage));
        ListView right = list(tab, R.id.lvRight, 5);
        assertEquals("王 老师", text(row(right, 0), R.id.tvWho));
        assertEquals("评论了此条动态：风筝真漂亮！", text(row(right, 1), R.id.tvComment));
        row(right, 1).performClick();
        Intent post = next(m);
        assertEquals(SchoolTimeDetailActivity.class.getName(), opened(post));
        // Row 4 points to a deleted post, so a toast appears instead of the detail.
        row(right, 4).performClick();
        assertEquals("该动态已被删除", toast());
        // A pull on the interactions, then a scroll down the list before the stand-in answers.
        drag(tab.findViewById(R.id.refreshLayout), 100, 10, 100, 500);
        drag(tab.findViewById(R.id.refreshLayout), 100, 300, 100, 20);
        assertEquals("王 老师", text(row(list(tab, R.id.lvRight, 5), 0), R.id.tvWho));
    }

    @Test
    public void mineShowsTheChildAndEachRowOpensItsScreen() throws Exception {
        MainActivity m = main(Backend.SEED_PHONE).get();
        click(m, R.id.rlMine);
        View mine = fragment(m, MineFragment.class).getView();
        // The head image counts as loaded once a bitmap drawable is set on it.
        waitFor(() -> text(mine, R.id.tvName).equals("小明")
                && ((ImageView) mine.findViewById(R.id.ivHead)).getDrawable() instanceof BitmapDrawable);
        // rows and screens are parallel arrays: each entry is tapped in turn and must open the
        // screen at the same index.
        int[] rows = {R.id.ivHead, R.id.llName, R.id.llQH, R.id.rlInvite, R.id.rlSet, R.id.rlMission, R.id.rlPGJY, R.id.rlIntroduce};
        Class<?>[] screens = {BabyInformationActivity.class, BabyInformationActivity.class, ChangeBabyActivity.class,
                FamilyActivity.class, SetActivity.class, ParentChildTaskActivity.class, QualityAssessmentActivity.class,
                SchoolTimeDetailActivity.class};
        Intent in = null;
        for (int i = 0; i < rows.length; i++) {
            tap(mine.findViewById(rows[i]));
            in = next(m);
            assertEquals(screens[i].getName(), opened(in));
        }
        // The last entry opens the self-introduction post, marked introduce in the where extra,
        // whose backend title confirms the ID passed.
        assertEquals("introduce", in.getStringExtra("where"));
        assertTrue(page("http://n.example:8088/api/app/getReplayinfo?userid=" + stored("id") + "&replayid="
                + in.getStringExtra("ID")).contains("\"title\":\"自我介绍\""));
    }

    @Test
    public void webPageScreenShowsAgreementAndPrivacyWithTheirTitles() {
        LoginActivity login = launch(LoginActivity.class, null);
        // Each link on the login screen must open the web screen with its own head title and page
        // URL.
        String[][] pages = {{"使用协议", "http://app.example/albums/use.html"}, {"隐私政策", "http://app.example/albums/privacy.html"}};
        int[] links = {R.id.tvXY, R.id.tvYS};
        for (int i = 0; i < 2; i++) {
            click(login, links[i]);
            HFiveActivity page = open(next(login));
            assertEquals(pages[i][0], text(page, R.id.head_title));
            assertEquals(pages[i][1], loaded(page));
        }
    }
}
