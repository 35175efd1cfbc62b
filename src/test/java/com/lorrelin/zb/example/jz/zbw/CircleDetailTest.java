/*
 * Drives the class-circle tabs and the post-detail screen under Robolectric against a seeded
 * backend, through AppSupport helpers such as login, api, launch, tap, next, waitFor and toasted.
 * Each test logs in, often seeds posts with api calls, opens ClassCircleActivity or a
 * SchoolTimeDetailActivity and checks what the screens show and what they save. The helpers chain:
 * openParentsPost switches the circle to the parents' tab and returns the intent the clicked row
 * started, and detail builds the detail screen from it and blocks until its photo grid has items.
 * The voice tests read each fragment's private mPlayer by reflection to tell a paused player from
 * a replaced one.
 */
package com.lorrelin.zb.example.jz.zbw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorrelin.zb.example.jz.zbw.activity.AddRecordingActivity;
import com.lorrelin.zb.example.jz.zbw.activity.AllPicActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ClassCircleActivity;
import com.lorrelin.zb.example.jz.zbw.activity.EditActivityActivity;
import com.lorrelin.zb.example.jz.zbw.activity.SchoolTimeDetailActivity;
import com.lorrelin.zb.example.jz.zbw.fragment.CircleLeftFragment;
import com.lorrelin.zb.example.jz.zbw.fragment.CircleMindFragment;
import com.lorrelin.zb.example.jz.zbw.fragment.CircleRightFragment;
import com.lorrelin.zb.example.jz.zbw.fragment.CircleRightMissionFragment;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleDetailTest extends AppSupport {
    /**
     * Title of a parents' post that the seeded backend already holds; the tests expect it to open
     * with two photos, three comments and a voice recording.
     */
    private static final String PARK = "周末去公园";

    @Before
    public void decodeAnyClip() {
        // Every media source is reported as a 3000 ms clip with no preparation delay, so
        // ShadowMediaPlayer can prepare and start the voice files the app downloads instead of
        // failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Waits for the list to show a row with this text in the view given and returns the row. */
    private static View row(AdapterView<?> v, int id, String shown) {
        // The one-element array lets the lambda hand the matching row back, since a lambda can
        // only capture effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            // The scan stops at the first match, so with duplicate texts the topmost row is
            // returned; the predicate only succeeds once some row matched, which covers a list
            // still loading.
            for (int i = 0; i < v.getAdapter().getCount() && found[0] == null; i++)
                if (text(cell(v, i), id).equals(shown)) found[0] = cell(v, i);
            return found[0] != null;
        });
        return found[0];
    }

    private static View row(Fragment f, String title) {
        // Matches on the tvTitle text of the fragment's list, the view each circle tab uses for a
        // post's title.
        return row(list(f), R.id.tvTitle, title);
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    private static HeadTitle head(Activity a) {
        return a.findViewById(R.id.headTitle);
    }

    private static AdapterView<?> grid(Activity detail) {
        // Its adapter count is the number of pictures or videos on the post, so it changes as
        // photos are added or removed.
        return detail.findViewById(R.id.gridView);
    }

    /** Opens the class circle, shows the tab of parents' posts and opens the post with this title. */
    private static Intent openParentsPost(String title) throws InterruptedException {
        ClassCircleActivity circle = launch(ClassCircleActivity.class, null);
        // llRight selects the parents' tab, whose fragment then loads the rows searched below.
        tap(circle.findViewById(R.id.llRight));
        row(CircleRightFragment.instance, title).performClick();
        // next returns the intent the row click started, which callers hand to detail or open.
        return next(circle);
    }

    private static ActivityController<SchoolTimeDetailActivity> detail(Intent intent) {
        // setup runs create, start and resume; waiting for a non-empty grid means the post's
        // details have arrived, so callers can read every field straight away.
        ActivityController<SchoolTimeDetailActivity> c = Robolectric.buildActivity(SchoolTimeDetailActivity.class, intent).setup();
        waitFor(() -> grid(c.get()).getAdapter().getCount() > 0);
        return c;
    }

    @Test
    public void classCircleTabsListPlayRefreshLoadMoreAndOpenPosts() throws Exception {
        login(Backend.SEED_PHONE);
        // Ten parents' posts (type 1) fill the tab's first page exactly, so scrolling to the end
        // has a second page to load.
        for (int i = 1; i <= 10; i++) api("app/addReplay", "type", "1", "title", "记录" + i, "userid", stored("id"));
        MainActivity main = launch(MainActivity.class, null);
        tap(main.findViewById(R.id.llCircle));
        // Built through a controller rather than launched, so the test can later stop the circle
        // while the detail screen is open and restart it afterwards.
        ActivityController<ClassCircleActivity> cc = Robolectric.buildActivity(ClassCircleActivity.class, next(main)).setup();
        ClassCircleActivity circle = cc.get();

        View story = row(CircleLeftFragment.instance, "故事时间");
        assertEquals("老师", text(story, R.id.tvSF));
        story.findViewById(R.id.llMp3).performClick();
        waitFor(() -> story.findViewById(R.id.gifMp3).getVisibility() == View.VISIBLE);
        // The downloaded clip must equal the voice file byte for byte, showing it was written
        // whole before playing.
        assertArrayEquals(Files.readAllBytes(VOICE), Files.readAllBytes(clip().toPath()));

        tap(circle.findViewById(R.id.llMind));
        assertEquals(color(R.color.orange), ((TextView) circle.findViewById(R.id.tvMind)).getCurrentTextColor());
        row(CircleMindFragment.instance, "和爸爸妈妈一起做家务");

        ViewPager pager = circle.findViewById(R.id.viewPage);
        // A swipe from 90% to 10% of the width moves the pager one page on, from the mind tab to
        // the parents' tab at index 2, whose label turns orange.
        drag(pager, pager.getWidth() * 0.9f, 100, pager.getWidth() * 0.1f, 100);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(color(R.color.orange), ((TextView) circle.findViewById(R.id.tvRight)).getCurrentTextColor());
        ListView parents = list(CircleRightFragment.instance);
        waitFor(() -> parents.getAdapter().getCount() == 10);
        assertEquals("记录10", text(cell(parents, 0), R.id.tvTitle));
        // Selecting the last of the ten rows scrolls the list to its end, which must fetch the
        // next page and grow the adapter past ten.
        parents.setSelection(9);
        idle();
        waitFor(() -> parents.getAdapter().getCount() > 10);

        // This post is added after the list loaded, so it can only reach the top through the
        // pull-to-refresh below.
        api("app/addReplay", "type", "1", "title", "新记录", "userid", stored("id"));
        parents.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the spinner closes after 500 ms
        View pull = CircleRightFragment.instance.getView().findViewById(R.id.refreshLayout);
        // Dragging from y 20 to y 420 pulls the layout down by 400 px; after it the list must hold
        // a fresh first page of ten, not the earlier rows plus new ones.
        drag(pull, 100, 20, 100, 420);
        waitFor(() -> parents.getAdapter().getCount() == 10 && text(cell(parents, 0), R.id.tvTitle).equals("新记录"));

        cell(parents, 0).performClick();
        Intent post = next(circle);
        // Pausing and stopping the circle here means the restart below must reload the list for
        // the deletion to show.
        cc.pause().stop();
        SchoolTimeDetailActivity detail = open(post);
        // The head bar's right side, holding the edit and delete menu, appears for the post's
        // publisher; for another viewer it stays gone.
        waitFor(() -> head(detail).getRightLinearlayout().getVisibility() == View.VISIBLE);
        menu(detail, R.id.tvDel);
        answer("确定删除该动态吗?", R.id.tvDialogPositive);
        toasted("删除成功");
        assertTrue(detail.isFinishing());
        cc.restart().start().resume();
        // With the newest post deleted the first row is again the last seeded post.
        waitFor(() -> parents.getAdapter().getCount() == 10 && text(cell(parents, 0), R.id.tvTitle).equals("记录10"));

        drag(pager, pager.getWidth() * 0.9f, 100, pager.getWidth() * 0.1f, 100);
        // A further swipe reaches the mission tab at index 3, whose rows also open the detail
        // screen.
        assertEquals(3, pager.getCurrentItem());
        row(CircleRightMissionFragment.instance, "乐乐在扫地").performClick();
        assertEquals(SchoolTimeDetailActivity.class.getName(), opened(next(circle)));
    }

    @Test
    public void anyViewerLikesCommentsRepliesPlaysPreviewsAndCollects() throws Exception {
        // Logs in as a user other than the post's publisher, who may still like, comment, reply
        // and collect photos.
        login("13900000000");
        SchoolTimeDetailActivity detail = detail(openParentsPost(PARK)).get();
        assertEquals(PARK, text(detail, R.id.tvTitle));
        assertEquals("小明的妈妈", text(detail, R.id.tvName));
        // The seeded post is dated the day before today, so the expected text is computed rather
        // than fixed.
        assertEquals(LocalDate.now().minusDays(1).toString(), text(detail, R.id.tvTime));
        assertEquals(View.GONE, head(detail).getRightLinearlayout().getVisibility());
        assertEquals(2, grid(detail).getAdapter().getCount());
        assertEquals("2", text(detail, R.id.tvNumLike));
        assertEquals("小明的爸爸,王", text(detail, R.id.tvLikePeople));
        assertEquals("评论（3)", text(detail, R.id.tvCommentNumAll));

        // The first tap takes this viewer's like out of the two names, leaving one; the second
        // adds it again at the end of the list.
        tap(detail.findViewById(R.id.ivLike));
        waitFor(() -> text(detail, R.id.tvLikePeople).equals("王"));
        tap(detail.findViewById(R.id.ivLike));
        waitFor(() -> text(detail, R.id.tvLikePeople).equals("王,小明的爸爸"));

        tap(detail.findViewById(R.id.tvComment));
        // The comment input is a dialog, so it is fetched as the latest one shown rather than from
        // the activity's views.
        Dialog box = ShadowDialog.getLatestDialog();
        ((TextView) box.findViewById(R.id.edit_text)).setText("秋天再去一次");
        box.findViewById(R.id.send).performClick();
        toasted("评论成功");
        waitFor(() -> text(detail, R.id.tvCommentNumAll).equals("评论（4)"));

        ListView comments = detail.findViewById(R.id.lvComment);
        // Clicking someone else's comment opens the same input dialog set up as a reply, naming
        // the commenter in its hint.
        row(comments, R.id.tvContent, "风筝真漂亮！").performClick();
        idle();
        box = ShadowDialog.getLatestDialog();
        assertEquals("回复乐乐爸爸", ((TextView) box.findViewById(R.id.edit_text)).getHint().toString());
        ((TextView) box.findViewById(R.id.edit_text)).setText("谢谢！");
        box.findViewById(R.id.send).performClick();
        toasted("回复成功");
        View reply = row(comments, R.id.tvContent, "谢谢！");
        // A reply row shows the tvHF marker and names whose comment it answers in tvWho.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.tvHF).getVisibility());
        assertEquals("乐乐的爸爸", text(reply, R.id.tvWho));

        // A long press on the viewer's own comment offers to delete it.
        row(comments, R.id.tvContent, "秋天再去一次").performLongClick();
        idle();
        answer("确定删除该评论吗?", R.id.tvDialogPositive);
        toasted("删除成功");
        // After the deletion the header shows four comments, the same count as right after the new
        // comment was sent.
        waitFor(() -> text(detail, R.id.tvCommentNumAll).equals("评论（4)"));

        byte[] voice = Files.readAllBytes(VOICE);
        // Waiting for the downloaded clip to reach the voice file's length makes playback start
        // from a complete file.
        waitFor(() -> clip().length() == voice.length);
        tap(detail.findViewById(R.id.ivPlay));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gifMp3).getVisibility());

        // fiv opens the picture preview, while ll toggles whether the picture is in the growth
        // book.
        cell(grid(detail), 0).findViewById(R.id.fiv).performClick();
        assertTrue(opened(next(detail)).endsWith("PictureExternalPreviewActivity"));
        // The first photo starts out collected: one click removes it, leaving one picture in the
        // book, and the next click collects it again for two.
        cell(grid(detail), 0).findViewById(R.id.ll).performClick();
        toasted("移出成功");
        waitFor(() -> text(detail, R.id.tvInNum).equals("放入成长册1张"));
        assertEquals("放入成长册", text(cell(grid(detail), 0), R.id.tvPutIn));
        cell(grid(detail), 0).findViewById(R.id.ll).performClick();
        toasted("采集成功");
        waitFor(() -> text(detail, R.id.tvInNum).equals("放入成长册2张"));

        ClassCircleActivity circle = launch(ClassCircleActivity.class, null);
        // A teacher's post whose first grid item is a video, marked by the play icon over it.
        row(CircleLeftFragment.instance, "户外游戏").performClick();
        SchoolTimeDetailActivity game = detail(next(circle)).get();
        View video = cell(grid(game), 0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.ivPlayVideo).getVisibility());
        tap(video.findViewById(R.id.fiv)); // later than PictureSelector's 800 ms guard since the preview
        assertTrue(opened(next(game)).endsWith("PictureVideoPlayActivity"));
        // Removing the only collected item asks for confirmation first, because the book would
        // then no longer show the post.
        video.findViewById(R.id.ll).performClick();
        answer("目前仅放入1张到成长册，移出之后，成长册中将不再展示该动态！", R.id.tvDialogPositive);
        toasted("移出成功");
        waitFor(() -> text(cell(grid(game), 0), R.id.tvPutIn).equals("放入成长册"));
        cell(grid(game), 0).findViewById(R.id.ll).performClick();
        toasted("采集成功");
        waitFor(() -> text(cell(grid(game), 0), R.id.tvPutIn).equals("已放入成长册"));
    }

    @Test
    public void publisherEditsRedatesAddsRotatesAndDeletesPhotosRecordsAndDeletesThePost() throws Exception {
        login(Backend.SEED_PHONE);
        // Grants every runtime permission up front so the photo picker opens without a permission
        // prompt.
        grantAll();
        Intent post = openParentsPost(PARK);
        ActivityController<SchoolTimeDetailActivity> dc = detail(post);
        SchoolTimeDetailActivity detail = dc.get();
        // The rotate control on each photo is visible to the publisher.
        assertEquals(View.VISIBLE, cell(grid(detail), 0).findViewById(R.id.iv_xz).getVisibility());

        menu(detail, R.id.tvEdit);
        Intent editing = next(detail);
        // The edit screen receives the post's current title through the TITLE extra.
        assertEquals(PARK, editing.getStringExtra("TITLE"));
        EditActivityActivity edit = open(editing);
        // An empty description is refused with a toast asking for one, and the screen stays open
        // until a valid publish.
        type(edit, R.id.etContent, "");
        publish(edit);
        assertEquals("请输入活动描述", toast());
        type(edit, R.id.etTitle, "公园放风筝");
        type(edit, R.id.etContent, "风筝飞得好高。");
        publish(edit);
        toasted("修改成功");
        assertTrue(edit.isFinishing());
        // Pausing and resuming the detail makes it fetch the post again, which is when the new
        // title and content appear.
        dc.pause().resume();
        waitFor(() -> text(detail, R.id.tvTitle).equals("公园放风筝"));
        assertEquals("风筝飞得好高。", text(detail, R.id.tvContent));

        tap(detail.findViewById(R.id.tvTime));
        // The picked day is saved at once and shown as year-month-day with a zero-padded month and
        // day.
        date(2026, 3, 8);
        toasted("修改成功");
        assertEquals("2026-03-08", text(detail, R.id.tvTime));

        tap(detail.findViewById(R.id.ivAdd));
        pick(detail, 2, 8, 4);
        toasted("添加成功");
        // The grid grows from two items to four, so both pictures were uploaded and added.
        waitFor(() -> grid(detail).getAdapter().getCount() == 4);

        // The third item is one of the pictures just added; the backend copy is then read back
        // over HTTP and must be 8 pixels high after the rotation.
        cell(grid(detail), 2).findViewById(R.id.iv_xz).performClick();
        toasted("成功");
        String url = api("app/getReplayinfo", "replayid", post.getStringExtra("ID"), "userid", stored("id"))
                .getJSONArray("photo").getJSONObject(2).getString("url");
        assertEquals(8, ImageIO.read(new URL(url)).getHeight());
        cell(grid(detail), 0).findViewById(R.id.iv_del).performClick();
        toasted("删除成功");
        // Deleting the first photo takes the grid back from four items to three.
        waitFor(() -> grid(detail).getAdapter().getCount() == 3);

        tap(detail.findViewById(R.id.ivDel));
        answer("是否确认删除该录音?", R.id.tvDialogPositive);
        toasted("删除成功");
        // Once the recording is deleted its row is hidden, and llAdd must lead to the recording
        // screen, whose new recording brings the row back.
        assertEquals(View.GONE, detail.findViewById(R.id.llMp3).getVisibility());
        assertEquals(AddRecordingActivity.class.getName(), opened(record(detail, R.id.llAdd)));
        toasted("添加成功");
        waitFor(() -> detail.findViewById(R.id.llMp3).getVisibility() == View.VISIBLE);

        // A second detail screen built from the same intent loads everything from the backend
        // again, proving the edits were saved and not only shown.
        SchoolTimeDetailActivity again = detail(post).get();
        assertEquals("公园放风筝", text(again, R.id.tvTitle));
        assertEquals("2026-03-08", text(again, R.id.tvTime));
        assertEquals(3, grid(again).getAdapter().getCount());
        assertEquals("风筝飞得好高。", text(again, R.id.tvContent));
        assertEquals(View.VISIBLE, again.findViewById(R.id.llMp3).getVisibility());

        menu(again, R.id.tvDel);
        answer("确定删除该动态吗?", R.id.tvDialogPositive);
        toasted("删除成功");
        assertTrue(again.isFinishing());
        // The deletion leaves need_refesh set to yes in storage.
        assertEquals("yes", stored("need_refesh"));
        // Opening the deleted post again reports it missing and closes the screen.
        SchoolTimeDetailActivity gone = launch(SchoolTimeDetailActivity.class, post);
        toasted("活动不存在");
        assertTrue(gone.isFinishing());
    }

    @Test
    public void allPicturesDeletesAPictureButNotTheLast() throws Exception {
        login(Backend.SEED_PHONE);
        ActivityController<SchoolTimeDetailActivity> c = detail(openParentsPost(PARK));
        SchoolTimeDetailActivity detail = c.get();
        // left is the number of photos shown, two and then one; shown copies it because the lambda
        // needs an effectively final value.
        for (int left = 2; left >= 1; left--) {
            int shown = left;
            waitFor(() -> grid(detail).getAdapter().getCount() == shown);
            tap(detail.findViewById(R.id.tvCheck));
            AllPicActivity all = open(next(detail));
            RecyclerView pics = all.findViewById(R.id.recyclerView);
            assertEquals(left, pics.getAdapter().getItemCount());
            pics.getChildAt(0).findViewById(R.id.iv_del).performClick();
            idle();
            // With two photos the deletion succeeds and the all-pictures screen closes; with one
            // it is refused and the screen stays open.
            toasted(left == 1 ? "动态内至少保留一张图片" : "删除成功");
            assertEquals(left > 1, all.isFinishing());
            // Pausing and resuming the detail makes it reload, so the next pass sees the grid
            // after the deletion.
            c.pause().resume();
        }
    }

    /** The voice player the fragment holds. */
    private static MediaPlayer player(Fragment f) throws Exception {
        // getDeclaredField looks only at the fragment's own class, so the field must be declared
        // there, not in a superclass.
        Field field = f.getClass().getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(f);
    }

    /** Taps the row's voice, waits for the fragment's player (a new one if fresh) to be in this state and returns it. */
    private static MediaPlayer play(Fragment f, View row, ShadowMediaPlayer.State state, boolean fresh) throws Exception {
        // before is the player held before the tap; fresh true demands a new instance and false
        // the same one, which tells a pause or resume apart from a restart.
        MediaPlayer before = player(f);
        row.findViewById(R.id.llMp3).performClick();
        MediaPlayer[] now = new MediaPlayer[1];
        waitFor(() -> {
            try {
                now[0] = player(f);
            } catch (Exception e) {
                // The reflective lookup throws checked exceptions, which the lambda cannot throw,
                // so they are wrapped.
                throw new RuntimeException(e);
            }
            return now[0] != null && (now[0] != before) == fresh && shadowOf(now[0]).getState() == state;
        });
        return now[0];
    }

    /** The id of the post with this title in the stand-in's list of this type. */
    private static String postId(String type, String title) throws Exception {
        // Reads the backend list over HTTP; the loop has no bound, so a title that is not there
        // ends with the JSONException from reading past the array.
        JSONArray l = new JSONObject(page("http://n.example:8088/api/app/getReplaylist?type=" + type + "&userid=" + stored("id")))
                .getJSONArray("data");
        for (int i = 0; ; i++) if (l.getJSONObject(i).getString("title").equals(title)) return l.getJSONObject(i).getString("id");
    }

    @Test
    public void voiceRowsPauseOnASecondTapPlayAnotherRowOnItsFirstAndStopOnLeaving() throws Exception {
        login(Backend.SEED_PHONE);
        // Adds a mission post (type 7) that answers the housework task and reuses the park post's
        // voice file, giving each of the parents' and mission lists two rows with voices.
        String voice = api("app/getReplayinfo", "replayid", postId("2", PARK), "userid", stored("id")).getString("voiceid");
        api("app/addReplay", "type", "7", "srcreplayid", postId("1", "和爸爸妈妈一起做家务"), "voicefileid", voice,
                "title", "小明在叠衣服", "userid", stored("id"));
        ActivityController<ClassCircleActivity> cc = Robolectric.buildActivity(ClassCircleActivity.class).setup();
        ClassCircleActivity circle = cc.get();

        CircleLeftFragment left = CircleLeftFragment.instance;
        View story = row(left, "故事时间");
        // The first tap creates and starts a player, the second pauses that same player and shows
        // the still icon, and the third resumes it.
        MediaPlayer storyVoice = play(left, story, ShadowMediaPlayer.State.STARTED, true);
        play(left, story, ShadowMediaPlayer.State.PAUSED, false);
        waitFor(() -> story.findViewById(R.id.ivMp3).getVisibility() == View.VISIBLE);
        play(left, story, ShadowMediaPlayer.State.STARTED, false);
        tap(circle.findViewById(R.id.llRight));
        // Switching to the parents' tab pauses the teacher tab's player rather than releasing it.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(storyVoice).getState());

        List<MediaPlayer> last = new ArrayList<>();
        for (Fragment f : new Fragment[] {CircleRightFragment.instance, CircleRightMissionFragment.instance}) {
            View sweep = row(f, "乐乐在扫地"), folding = row(f, "小明在叠衣服");
            // Playing a second row gives the fragment a new player and releases the first, and the
            // animation moves from the first row to the second.
            MediaPlayer first = play(f, sweep, ShadowMediaPlayer.State.STARTED, true);
            last.add(play(f, folding, ShadowMediaPlayer.State.STARTED, true));
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
            waitFor(() -> folding.findViewById(R.id.gifMp3).getVisibility() == View.VISIBLE);
            waitFor(() -> sweep.findViewById(R.id.gifMp3).getVisibility() == View.GONE);
            play(f, folding, ShadowMediaPlayer.State.PAUSED, false);
            play(f, folding, ShadowMediaPlayer.State.STARTED, false);
            // llRightM moves on to the mission tab; the parents' tab's player is only paused by
            // that, as checked after the loop.
            tap(circle.findViewById(R.id.llRightM));
        }
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(last.get(0)).getState());

        // Destroying the circle releases the players of every tab, including the paused ones.
        cc.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(storyVoice).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last.get(1)).getState());
    }

    /** Pulls the view down past the refresh threshold as drag does, but leaves the looper unrun. */
    private static void pull(View v) {
        // Ten moves 40 px apart take the finger from y 20 to y 420 within 110 ms; the looper is
        // not run, so the refresh request is still pending when the list scrolls.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 20 + 40 * i, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 420, 0));
    }

    @Test
    public void scrollingTheListWhileItsRefreshIsUnderWay() throws Exception {
        login(Backend.SEED_PHONE);
        for (int i = 1; i <= 10; i++) api("app/addReplay", "type", "1", "title", "记录" + i, "userid", stored("id"));
        launch(ClassCircleActivity.class, null);
        for (Fragment f : new Fragment[] {CircleLeftFragment.instance, CircleRightFragment.instance}) {
            ListView lv = list(f);
            waitFor(() -> lv.getChildCount() > 0);
            String top = text(cell(lv, 0), R.id.tvTitle);
            int rows = lv.getAdapter().getCount();
            // Scrolling by a full height during the refresh must not trigger a second page that
            // lands on top of it: once settled, the count and top title match what was shown
            // before the pull.
            pull(f.getView().findViewById(R.id.refreshLayout));
            lv.scrollListBy(lv.getHeight());
            waitFor(() -> lv.getAdapter().getCount() == rows && text(cell(lv, 0), R.id.tvTitle).equals(top));
        }
    }

    @Test
    public void cancellingTheVoiceDeletionAndPhotosThatCannotBeSentGiveTheScreenBack() throws Exception {
        login(Backend.SEED_PHONE);
        grantAll();
        SchoolTimeDetailActivity detail = detail(openParentsPost(PARK)).get();
        tap(detail.findViewById(R.id.ivDel));
        answer("是否确认删除该录音?", R.id.tvDialogNegative);
        // Cancelling the voice deletion closes its dialog and leaves no other dialog showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        String unread = "content://media/external/images/media/7"; // a pick whose file path the store doesn't give
        File png = File.createTempFile("pick", ".png", detail.getCacheDir());
        // A real 8 by 4 image in the app's cache, so at least one picked path can be read and
        // uploaded.
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        tap(detail.findViewById(R.id.ivAdd));
        // With one readable file and one unreadable pick, the readable picture is still added and
        // the grid grows from two to three.
        pickPaths(detail, png.getPath(), unread);
        toasted("添加成功");
        waitFor(() -> grid(detail).getAdapter().getCount() == 3);
        tap(detail.findViewById(R.id.ivAdd));
        // With only the unreadable pick nothing can be sent, so a failure toast appears and no
        // dialog is left showing.
        pickPaths(detail, unread);
        toasted("添加失败请重试");
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
