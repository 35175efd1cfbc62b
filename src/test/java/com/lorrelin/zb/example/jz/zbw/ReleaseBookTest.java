/*
 * Drives publishing a record (photos, voice, theme, date, visibility), the two recording screens,
 * the letter to the future and the growth-book web page under Robolectric. Before each test,
 * device sets up the device: permissions are granted, storage is mounted, the microphone produces
 * a real-time 440 Hz tone, and each created MediaPlayer is collected and given a duration parsed
 * from the mp3 file. Recordings are read back from mp3 and checked with mp3Millis, which accepts
 * only a file made wholly of MPEG Layer III frames. Results are then checked through toasts,
 * started intents, the server's API and the web page the book loads.
 */
package com.lorrelin.zb.example.jz.zbw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrelin.zb.example.jz.zbw.activity.AddRecordingActivity;
import com.lorrelin.zb.example.jz.zbw.activity.AddRecordingNewActivity;
import com.lorrelin.zb.example.jz.zbw.activity.GrowthBookActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ReleaseActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ReleaseLetterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReleaseBookTest extends AppSupport {
    /**
     * Filled by the create listener set in device; player returns the newest one and throws if no
     * player was created yet.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * The file the tests read recordings back from; device sets it from clip() before each test,
     * and the media info provider gives players a duration only for this path.
     */
    private File mp3;

    /**
     * The user granted the permissions, storage is mounted, the microphone hears a 440 Hz tone in real time,
     * and players take the length of the MP3 they are given.
     */
    @Before
    public void device() {
        grantAll();
        // Each read fills the buffer with 16-bit little-endian PCM of a 440 Hz sine at amplitude
        // 8000. n counts samples across reads, so the tone keeps its phase between calls.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private long n;

            @Override
            public int readInByteArray(byte[] b, int offset, int size, boolean blocking) {
                // The loop steps two bytes per sample and stops before an odd trailing byte; for
                // size 4 it writes 2 samples.
                for (int i = offset; i + 1 < offset + size; i += 2, n++) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / record.getSampleRate()));
                    // Low byte first: the value 8000 (0x1F40) is written as 0x40 then 0x1F.
                    b[i] = (byte) s;
                    b[i + 1] = (byte) (s >> 8);
                }
                try {
                    // Sleeping size / 2 samples at the sample rate keeps the tone in real time:
                    // 3200 bytes at 16000 Hz sleep 3200 * 500 / 16000 = 100 ms.
                    Thread.sleep(size * 500L / record.getSampleRate());
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return size;
            }
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mp3 = clip();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                // Only the mp3 path gets a MediaInfo, with the length parsed from the file's
                // current bytes and 0 as the preparation delay; any other source gets null.
                return source.equals(DataSource.toDataSource(mp3.getPath()))
                        ? new ShadowMediaPlayer.MediaInfo((int) mp3Millis(Files.readAllBytes(mp3.toPath())), 0) : null;
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Walks the MPEG audio frames of an MP3; returns its length in ms, or -1 if it is not one. */
    private static long mp3Millis(byte[] b) {
        int i = 0, rate = 1;
        long samples = 0;
        while (i + 4 <= b.length) {
            // The four bytes at i form one frame header, read big-endian.
            int h = (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | b[i + 3] & 0xff;
            // Bits 19–20 give the version (3 is MPEG-1, 2 is MPEG-2, 0 is MPEG-2.5, 1 is
            // reserved). Bits 12–15 give the bitrate index and bits 10–11 the sample-rate index.
            int ver = h >> 19 & 3, br = h >> 12 & 15, sr = h >> 10 & 3;
            // A frame is rejected if it lacks the 11 sync bits, uses the reserved version, is not
            // Layer III (bits 17–18 must be 01), has a free or bad bitrate index, or has the
            // reserved rate index. Tags or junk anywhere therefore give -1.
            if (h >>> 21 != 0x7ff || ver == 1 || (h >> 17 & 3) != 1 || br == 0 || br == 15 || sr == 3) {
                return -1;
            }
            // MPEG-1 Layer III bitrates come from the first table, MPEG-2 and 2.5 from the second.
            int kbps = (ver == 3 ? new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
                    : new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160})[br];
            // The base rate is halved for MPEG-2 and quartered for MPEG-2.5.
            rate = new int[]{44100, 48000, 32000}[sr] >> (ver == 3 ? 0 : ver == 2 ? 1 : 2);
            int perFrame = ver == 3 ? 1152 : 576;
            // The frame length in bytes is samples / 8 * bitrate / rate plus the padding bit:
            // MPEG-1 at 128 kbps and 44100 Hz gives 144 * 128000 / 44100 = 417, plus 1 if padded.
            i += perFrame / 8 * kbps * 1000 / rate + (h >> 9 & 1);
            samples += perFrame;
        }
        // The file must end exactly on a frame boundary, so a truncated last frame gives -1. For
        // example, 100 MPEG-1 frames at 44100 Hz are 115200 samples, which gives 2612 ms. The rate
        // used is the last frame's.
        return samples == 0 || i != b.length ? -1 : samples * 1000 / rate;
    }

    private static List<String> feed(MainActivity main) {
        ListView lv = main.findViewById(R.id.lv);
        List<String> titles = new ArrayList<>();
        // Walks every adapter position through cell, not just the laid-out children, so titles
        // further down the feed are seen too.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            titles.add(text(cell(lv, i), R.id.tvTitle));
        }
        return titles;
    }

    /** Long-presses a photo of the grid and drags it just past the photo at position to. */
    private static void drag(RecyclerView grid, int from, int to) {
        View a = grid.getChildAt(from), b = grid.getChildAt(to);
        // The finger starts at the centre of the dragged photo and ends 2 px past the target's
        // left edge, on the same row.
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f, dx = b.getLeft() - a.getLeft() + 2;
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp; the long click between down and the moves is what starts
        // the drag.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.performLongClick();
        for (int i = 0; i < 2; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }

    /** Records, pauses, resumes and finishes on a recording screen; returns the length it shows. */
    private static String record(Activity rec) throws InterruptedException {
        // One button toggles recording. The first tap starts it and shows "暂停"; after 2 s of
        // looper time a tap pauses it and shows "继续"; a third tap resumes it for 1 s more. Finish
        // then shows "已完成". The chronometer text is returned so callers can compare it with the
        // length other screens show.
        View button = rec.findViewById(R.id.ivPlay);
        tap(button);
        assertEquals("暂停", text(rec, R.id.tvText));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(button);
        assertEquals("继续", text(rec, R.id.tvText));
        tap(button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(rec.findViewById(R.id.tvFinish));
        assertEquals("已完成", text(rec, R.id.tvText));
        return text(rec, R.id.chronometer);
    }

    private MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    @Test
    public void releasingARecordUploadsItAndShowsItInTheFeedAndTheBook() throws Exception {
        ActivityController<MainActivity> home = main(Backend.SEED_PHONE);
        MainActivity main = home.get();
        // The feed fills asynchronously; publishing waits until the main screen has its posts.
        waitFor(() -> !feed(main).isEmpty());
        tap(main.findViewById(R.id.ivRelease));
        ReleaseActivity release = open(next(main));
        publish(release);
        toasted("至少选择一张照片");

        RecyclerView grid = release.findViewById(R.id.recyclerView);
        tap(grid.getChildAt(0));
        // Four photos are picked at 40 by 30 and the fourth is deleted. The uploaded photos are
        // later told apart by width, and after dragging the first past the third the widths must
        // come back as 41, 42, 40.
        pick(release, 4, 40, 30);
        tap(grid.getChildAt(3).findViewById(R.id.iv_del));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(4, grid.getChildCount());
        drag(grid, 0, 2);

        tap(release.findViewById(R.id.llAdd));
        Intent recording = forResult(release);
        Activity rec = open(recording);
        String length = record(rec);
        // The second finish tap, once the screen shows "已完成", is what hands the recording back to
        // the release screen.
        tap(rec.findViewById(R.id.tvFinish));
        returnTo(release, recording, rec);
        assertEquals(length, text(release, R.id.tvTime));
        tap(release.findViewById(R.id.ivPlay));
        // Playing on the release screen must start the newest MediaPlayer, the one created for the
        // recorded clip.
        waitFor(() -> player().isPlaying());

        tap(release.findViewById(R.id.rlTheme));
        option(1);
        assertEquals("我爱我家", text(release, R.id.tvTheme));
        // Yesterday is picked so the stored date, compared as an ISO string, differs from the
        // default.
        LocalDate day = LocalDate.now().minusDays(1);
        tap(release.findViewById(R.id.rlTime));
        date(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        tap(release.findViewById(R.id.rlWho));
        Intent whoCanSee = forResult(release);
        Activity who = open(whoCanSee);
        // The private option must be stored as openflag "0" and shown as "私密".
        tap(who.findViewById(R.id.rlSM));
        tap(who.findViewById(R.id.head_right_text));
        returnTo(release, whoCanSee, who);
        assertEquals("私密", text(release, R.id.tvWho));
        type(release, R.id.etTitle, "第一次骑车");
        type(release, R.id.etContent, "小明今天学会了骑自行车。");

        publish(release);
        // The positive dialog button opens the growth book; its intent carries the new post id as
        // REPID, used to read the post back.
        answer("发布成功，查看成长册", R.id.tvDialogPositive);
        Intent bookIntent = next(release);
        String id = bookIntent.getStringExtra("REPID");
        JSONObject post = api("app/getReplayinfo", "replayid", id, "userid", stored("id"));
        assertEquals("第一次骑车", post.getString("title"));
        assertEquals("我爱我家", post.getString("themeName"));
        assertEquals(day.toString(), post.getString("date"));
        assertEquals("0", post.getString("openflag"));
        assertArrayEquals(Files.readAllBytes(mp3.toPath()), fetch(post.getString("voice")));
        JSONArray pics = post.getJSONArray("photo");
        int[] widths = {41, 42, 40};
        for (int i = 0; i < widths.length; i++) {
            assertEquals(widths[i], ImageIO.read(new URL(pics.getJSONObject(i).getString("url"))).getWidth());
        }
        assertEquals(widths.length, pics.length());

        GrowthBookActivity book = open(bookIntent);
        waitFor(() -> loaded(book) != null);
        assertTrue(loaded(book).endsWith("?repid=" + id));
        assertTrue(page(loaded(book)).contains("第一次骑车"));
        // Pausing and resuming the main screen makes it load the feed again, where the new title
        // must appear.
        home.pause().resume();
        waitFor(() -> feed(main).contains("第一次骑车"));
    }

    @Test
    public void recordingWritesARealMp3ThatTheScreenPlays() throws Exception {
        AddRecordingNewActivity rec = launch(AddRecordingNewActivity.class, null);
        tap(rec.findViewById(R.id.tvPlay));
        // Playing before anything is recorded is refused with a toast.
        toasted("当前未录音");
        String length = record(rec);
        long millis = mp3Millis(Files.readAllBytes(mp3.toPath()));
        assertTrue(millis > 500);
        tap(rec.findViewById(R.id.tvPlay));
        assertEquals("暂停", text(rec, R.id.tvPlay));
        assertTrue(player().isPlaying());
        // The player's duration must match the parsed file length, which the media info provider
        // supplies from the same bytes.
        assertEquals(millis, player().getDuration());
        tap(rec.findViewById(R.id.tvFinish));
        assertTrue(rec.isFinishing());
        // Finishing returns result code 222 with the shown length as the time extra.
        assertEquals(222, shadowOf(rec).getResultCode());
        assertEquals(length, shadowOf(rec).getResultIntent().getStringExtra("time"));
    }

    @Test
    public void letterToTheFutureIsReadEditedDeletedAndWrittenAgain() throws Exception {
        ActivityController<MainActivity> home = main(Backend.SEED_PHONE);
        MainActivity main = home.get();
        waitFor(() -> feed(main).contains("写给未来的信"));
        tap(main.findViewById(R.id.tvLetter));
        Intent opened = next(main);
        ReleaseLetterActivity letter = open(opened);
        waitFor(() -> text(letter, R.id.etContent).startsWith("亲爱的小明"));
        // The letter opens read-only; the edit menu item is what enables the text field.
        assertFalse(letter.findViewById(R.id.etContent).isEnabled());
        menu(letter, R.id.tvEdit);
        type(letter, R.id.etContent, "愿你勇敢又善良");
        tap(letter.findViewById(R.id.tvRelease));
        toasted("修改成功");
        String id = opened.getStringExtra("ID");
        assertEquals("愿你勇敢又善良", api("app/getReplayinfo", "replayid", id, "userid", stored("id")).getString("content"));
        // The negative dialog button finishes the letter screen without opening the book.
        answer("发布成功，查看成长册", R.id.tvDialogNegative);
        assertTrue(letter.isFinishing());

        tap(main.findViewById(R.id.tvLetter));
        ReleaseLetterActivity again = open(next(main));
        waitFor(() -> text(again, R.id.etContent).equals("愿你勇敢又善良"));
        menu(again, R.id.tvDel);
        answer("确定删除该动态吗?", R.id.tvDialogPositive);
        toasted("删除成功");
        assertTrue(again.isFinishing());
        // Deleting sets the user's futureletter flag to "0".
        assertEquals("0", api("app/getUserInfo", "userid", stored("id")).getString("futureletter"));

        home.pause().resume();
        waitFor(() -> !feed(main).isEmpty() && !feed(main).contains("写给未来的信"));
        tap(main.findViewById(R.id.tvLetter));
        // With no letter, tapping the letter entry first shows a dialog; its positive button opens
        // an empty letter screen.
        answer("暂未发布过写给未来的信", R.id.tvDialogPositive);
        ReleaseLetterActivity fresh = open(next(main));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(fresh.findViewById(R.id.tvRelease));
        toasted("请输入信件内容");
        type(fresh, R.id.etContent, "十年后的你好");
        tap(fresh.findViewById(R.id.tvRelease));
        answer("发布成功，查看成长册", R.id.tvDialogNegative);
        JSONObject user = api("app/getUserInfo", "userid", stored("id"));
        JSONObject info = api("app/getReplayinfo", "replayid", user.getString("futureletter_replayid"), "userid", stored("id"));
        // A letter is stored as a post of type "8"; its id is kept in the user's
        // futureletter_replayid and passed as ID the next time the entry is tapped.
        assertEquals("8", info.getString("type"));
        assertEquals("十年后的你好", info.getString("content"));
        home.pause().resume();
        waitFor(() -> feed(main).contains("写给未来的信"));
        tap(main.findViewById(R.id.tvLetter));
        assertEquals(user.getString("futureletter_replayid"), next(main).getStringExtra("ID"));
    }

    @Test
    public void growthBookShowsThePageReloadsAfterChangesAndPrintPayIsCancelled() throws Exception {
        MainActivity main = main(Backend.SEED_PHONE).get();
        // The book needs the stored termid, which arrives asynchronously after login.
        waitFor(() -> !stored("termid").isEmpty());
        tap(main.findViewById(R.id.rlBook));
        GrowthBookActivity book = open(next(main));
        waitFor(() -> loaded(book) != null);
        String url = loaded(book), page = page(url);
        assertTrue(page.contains("周末去公园"));

        Button pay = book.findViewById(R.id.btn_pay);
        waitFor(() -> pay.getVisibility() == View.VISIBLE);
        assertEquals("提交打印", pay.getText().toString());
        tap(pay);
        // The print button's payment ends in the cancelled toast here.
        toasted("操作取消");

        // the page calls the bridge the activity registered; a record returns with its id and the book reloads there
        GrowthBookActivity.MyJavascriptInterface bridge =
                (GrowthBookActivity.MyJavascriptInterface) shadowOf(web(book)).getJavascriptInterface("isAndroid");
        // The record and letter ids come from the editTab calls written into the page, so the test
        // follows whatever posts the page lists.
        Matcher record = Pattern.compile("editTab\\('1','(\\d+)'\\)").matcher(page);
        Matcher letter = Pattern.compile("editTab\\('2','(\\d+)'\\)").matcher(page);
        assertTrue(record.find() && letter.find());
        // Calling the bridge object registered on the WebView under "isAndroid" behaves like a tap
        // inside the page; type "1" opens the record for a result.
        bridge.editTab("1", record.group(1));
        Intent detail = forResult(book);
        Activity post = open(detail);
        waitFor(() -> text(post, R.id.tvTitle).equals("自我介绍"));
        post.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        returnTo(book, detail, post);
        // Coming back from a record reloads the book at that record by adding ?repid= to the base
        // URL, which assumes the base URL has no query of its own.
        waitFor(() -> loaded(book).equals(url + "?repid=" + record.group(1)));

        // Type "0" opens the child's information; after a save the book reloads at its base URL
        // and the page shows the new birthday.
        bridge.editTab("0", "");
        Intent info = forResult(book);
        Activity baby = open(info);
        waitFor(() -> !text(baby, R.id.etName).isEmpty());
        tap(baby.findViewById(R.id.rlBirthday));
        date(2020, 1, 2);
        tap(baby.findViewById(R.id.tvSave));
        waitFor(baby::isFinishing);
        returnTo(book, info, baby);
        waitFor(() -> loaded(book).equals(url));
        assertTrue(page(loaded(book)).contains("2020-01-02"));

        // Type "2" opens the letter screen with the letter's id as ID.
        bridge.editTab("2", letter.group(1));
        Intent open = forResult(book);
        assertEquals(ReleaseLetterActivity.class.getName(), opened(open));
        assertEquals(letter.group(1), open.getStringExtra("ID"));

        // The first back press only toasts a warning; the second finishes the book.
        book.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        toasted("再按一次退出成长册");
        assertFalse(book.isFinishing());
        book.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(book.isFinishing());
        // addTab with type "1" still starts the release screen after the book has finished.
        bridge.addTab("1");
        assertEquals(ReleaseActivity.class.getName(), opened(next(book)));
    }

    /** Records for a second on the recording screen and pauses. */
    private static void recordAndPause(Activity rec) throws InterruptedException {
        // Starts recording, lets 1 s of looper time pass, then pauses, which the "继续" label
        // confirms.
        tap(rec.findViewById(R.id.ivPlay));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(rec.findViewById(R.id.ivPlay));
        assertEquals("继续", text(rec, R.id.tvText));
    }

    @Test
    public void bothRecordingScreensStopTheRecordingHowEverItIsFinishedOrLeft() throws Exception {
        // The same three cases run on both recording screens; both write to the file at mp3, so
        // each case checks a fresh recording.
        for (Class<? extends Activity> type : List.of(AddRecordingActivity.class, AddRecordingNewActivity.class)) {
            // finish tapped before recording, then a recording paused and finished: it is stopped first
            Activity rec = launch(type, null);
            tap(rec.findViewById(R.id.tvFinish));
            toasted("你还未录制音频或未暂停录制");
            recordAndPause(rec);
            // After a pause, the first finish tap stops the recording and keeps the screen open;
            // only the next tap returns the time.
            tap(rec.findViewById(R.id.tvFinish));
            assertFalse(rec.isFinishing());
            assertEquals("已完成", text(rec, R.id.tvText));
            tap(rec.findViewById(R.id.tvFinish));
            assertEquals(text(rec, R.id.chronometer), shadowOf(rec).getResultIntent().getStringExtra("time"));

            // the title bar's 完成 after a pause stops the recording and returns its length
            rec = launch(type, null);
            recordAndPause(rec);
            // The title-bar button after a pause finishes in one step; the returned time must be
            // non-zero and match the chronometer.
            publish(rec);
            assertTrue(rec.isFinishing());
            String time = shadowOf(rec).getResultIntent().getStringExtra("time");
            assertNotEquals("0", time);
            assertEquals(text(rec, R.id.chronometer), time);
            assertTrue(mp3Millis(Files.readAllBytes(mp3.toPath())) > 500);

            // leaving while recording stops the recorder: the file is complete and grows no more
            ActivityController<? extends Activity> left = Robolectric.buildActivity(type).setup();
            tap(left.get().findViewById(R.id.ivPlay));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            left.pause().stop().destroy();
            // If the size is unchanged after 300 ms of real time and the file parses as whole
            // frames, the recorder has stopped and left a complete file.
            long size = mp3.length();
            Thread.sleep(300);
            assertEquals(size, mp3.length());
            assertTrue(mp3Millis(Files.readAllBytes(mp3.toPath())) > 0);
        }
    }

    @Test
    public void aPhotoTheDeviceCannotReadEndsThePublishAndGivesTheScreenBack() throws Exception {
        MainActivity main = main(Backend.SEED_PHONE).get();
        tap(main.findViewById(R.id.ivRelease));
        ReleaseActivity release = open(next(main));
        // The loading dialog shown while the release screen opens must close first. It is then
        // captured so the test can check it stays closed after the failed publish.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Dialog loading = ShadowDialog.getLatestDialog();
        RecyclerView grid = release.findViewById(R.id.recyclerView);
        tap(grid.getChildAt(0));
        // a content Uri the media store gives no file path for
        pickPaths(release, "content://media/external/images/media/99");
        publish(release);
        toasted("网络连接错误,请重试");
        assertFalse(loading.isShowing());
        // After the failure the title-bar button must be enabled again so the user can retry.
        assertTrue(release.findViewById(R.id.head_right_text).isEnabled());
    }
}
