package com.lorrelin.zb.example.jz.zbw;

import android.Manifest;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorrelin.zb.example.jz.zbw.activity.AddRecordingNewActivity;
import com.lorrelin.zb.example.jz.zbw.activity.GrowthBookActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ReleaseActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ReleaseLetterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.Backend;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReleaseBookTest extends AppSupport {
    private final List<MediaPlayer> players = new ArrayList<>();
    private File mp3;

    /**
     * The user granted the permissions, storage is mounted, the microphone hears a 440 Hz tone in real time,
     * and players take the length of the MP3 they are given.
     */
    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private long n;

            @Override
            public int readInByteArray(byte[] b, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2, n++) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / record.getSampleRate()));
                    b[i] = (byte) s;
                    b[i + 1] = (byte) (s >> 8);
                }
                try {
                    Thread.sleep(size * 500L / record.getSampleRate());
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return size;
            }
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mp3 = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "test.mp3");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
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
            int h = (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | b[i + 3] & 0xff;
            int ver = h >> 19 & 3, br = h >> 12 & 15, sr = h >> 10 & 3;
            if (h >>> 21 != 0x7ff || ver == 1 || (h >> 17 & 3) != 1 || br == 0 || br == 15 || sr == 3) {
                return -1;
            }
            int kbps = (ver == 3 ? new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
                    : new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160})[br];
            rate = new int[]{44100, 48000, 32000}[sr] >> (ver == 3 ? 0 : ver == 2 ? 1 : 2);
            int perFrame = ver == 3 ? 1152 : 576;
            i += perFrame / 8 * kbps * 1000 / rate + (h >> 9 & 1);
            samples += perFrame;
        }
        return samples == 0 || i != b.length ? -1 : samples * 1000 / rate;
    }

    private ActivityController<MainActivity> main() {
        return Robolectric.buildActivity(MainActivity.class, login(Backend.SEED_PHONE)).setup();
    }

    /** Clicks like a user: later than MyUtil.isFastClick's 500 ms after the last click. */
    private static void tap(View v) throws InterruptedException {
        Thread.sleep(510);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the app's dialog with this message and presses the button with this id. */
    private static void answer(String message, int button) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage) != null
                && message.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvDialogMessage)));
        tap(ShadowDialog.getLatestDialog().findViewById(button));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static void pickDate(LocalDate day) throws InterruptedException {
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(d, DatePicker.class).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        tap(find(d, Button.class));
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String page(GrowthBookActivity book) throws Exception {
        return new String(fetch(shadowOf(web(book)).getLastLoadedUrl()), UTF_8);
    }

    /** Asks the stand-in's API, as the app does, and returns its "data". */
    private static JSONObject api(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("http://n.example:8088/api/" + path + "?");
        for (int i = 0; i < kv.length; i += 2) {
            q.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        }
        return new JSONObject(new String(fetch(q.toString()), UTF_8)).getJSONObject("data");
    }

    private static Intent forResult(Activity a) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        return r == null ? null : r.intent;
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    private static void returnTo(Activity caller, Intent started, Activity done) {
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.webkit.WebView web(GrowthBookActivity book) {
        return find(book.findViewById(R.id.webView), android.webkit.WebView.class);
    }

    private static List<String> feed(MainActivity main) {
        ListView lv = main.findViewById(R.id.lv);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            titles.add(text(lv.getAdapter().getView(i, null, lv), R.id.tvTitle));
        }
        return titles;
    }

    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Long-presses a photo of the grid and drags it just past the photo at position to. */
    private static void drag(RecyclerView grid, int from, int to) {
        View a = grid.getChildAt(from), b = grid.getChildAt(to);
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f, dx = b.getLeft() - a.getLeft() + 2;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.performLongClick();
        for (int i = 0; i < 2; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records, pauses, resumes and finishes on a recording screen; returns the length it shows. */
    private static String record(Activity rec) throws InterruptedException {
        View button = rec.findViewById(R.id.ivPlay);
        tap(button);
        assertEquals("暂停", shown(rec, R.id.tvText));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(button);
        assertEquals("继续", shown(rec, R.id.tvText));
        tap(button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(rec.findViewById(R.id.tvFinish));
        assertEquals("已完成", shown(rec, R.id.tvText));
        return shown(rec, R.id.chronometer);
    }

    private MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    @Test
    public void releasingARecordUploadsItAndShowsItInTheFeedAndTheBook() throws Exception {
        ActivityController<MainActivity> home = main();
        MainActivity main = home.get();
        waitFor(() -> !feed(main).isEmpty());
        tap(main.findViewById(R.id.ivRelease));
        ReleaseActivity release = open(next(main));
        View publish = release.findViewById(R.id.head_right_text);
        tap(publish);
        waitToast("至少选择一张照片");

        RecyclerView grid = release.findViewById(R.id.recyclerView);
        tap(grid.getChildAt(0));
        Intent gallery = forResult(release);
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File f = new File(release.getCacheDir(), "photo" + i + ".png");
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setMimeType("image/png");
            picked.add(m);
        }
        shadowOf(release).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, grid.getChildCount());
        drag(grid, 0, 2);

        tap(release.findViewById(R.id.llAdd));
        Intent recording = forResult(release);
        Activity rec = open(recording);
        String length = record(rec);
        tap(rec.findViewById(R.id.tvFinish));
        returnTo(release, recording, rec);
        assertEquals(length, shown(release, R.id.tvTime));
        tap(release.findViewById(R.id.ivPlay));
        waitFor(() -> player().isPlaying());

        tap(release.findViewById(R.id.rlTheme));
        Dialog themes = ShadowDialog.getLatestDialog();
        find(themes.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        tap(find(themes.getWindow().getDecorView(), Button.class));
        assertEquals("我爱我家", shown(release, R.id.tvTheme));
        LocalDate day = LocalDate.now().minusDays(1);
        tap(release.findViewById(R.id.rlTime));
        pickDate(day);
        tap(release.findViewById(R.id.rlWho));
        Intent whoCanSee = forResult(release);
        Activity who = open(whoCanSee);
        tap(who.findViewById(R.id.rlSM));
        tap(who.findViewById(R.id.head_right_text));
        returnTo(release, whoCanSee, who);
        assertEquals("私密", shown(release, R.id.tvWho));
        type(release, R.id.etTitle, "第一次骑车");
        type(release, R.id.etContent, "小明今天学会了骑自行车。");

        tap(publish);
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
        waitFor(() -> shadowOf(web(book)).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web(book)).getLastLoadedUrl().endsWith("?repid=" + id));
        assertTrue(page(book).contains("第一次骑车"));
        home.pause().resume();
        waitFor(() -> feed(main).contains("第一次骑车"));
    }

    @Test
    public void recordingWritesARealMp3ThatTheScreenPlays() throws Exception {
        AddRecordingNewActivity rec = launch(AddRecordingNewActivity.class, null);
        tap(rec.findViewById(R.id.tvPlay));
        waitToast("当前未录音");
        String length = record(rec);
        long millis = mp3Millis(Files.readAllBytes(mp3.toPath()));
        assertTrue(millis > 500);
        tap(rec.findViewById(R.id.tvPlay));
        assertEquals("暂停", shown(rec, R.id.tvPlay));
        assertTrue(player().isPlaying());
        assertEquals(millis, player().getDuration());
        tap(rec.findViewById(R.id.tvFinish));
        assertTrue(rec.isFinishing());
        assertEquals(222, shadowOf(rec).getResultCode());
        assertEquals(length, shadowOf(rec).getResultIntent().getStringExtra("time"));
    }

    @Test
    public void letterToTheFutureIsReadEditedDeletedAndWrittenAgain() throws Exception {
        ActivityController<MainActivity> home = main();
        MainActivity main = home.get();
        waitFor(() -> feed(main).contains("写给未来的信"));
        tap(main.findViewById(R.id.tvLetter));
        Intent opened = next(main);
        ReleaseLetterActivity letter = open(opened);
        waitFor(() -> shown(letter, R.id.etContent).startsWith("亲爱的小明"));
        assertFalse(letter.findViewById(R.id.etContent).isEnabled());
        tap(letter.findViewById(R.id.head_right_image));
        tap(popup(R.id.tvEdit));
        type(letter, R.id.etContent, "愿你勇敢又善良");
        tap(letter.findViewById(R.id.tvRelease));
        waitToast("修改成功");
        String id = opened.getStringExtra("ID");
        assertEquals("愿你勇敢又善良", api("app/getReplayinfo", "replayid", id, "userid", stored("id")).getString("content"));
        answer("发布成功，查看成长册", R.id.tvDialogNegative);
        assertTrue(letter.isFinishing());

        tap(main.findViewById(R.id.tvLetter));
        ReleaseLetterActivity again = open(next(main));
        waitFor(() -> shown(again, R.id.etContent).equals("愿你勇敢又善良"));
        tap(again.findViewById(R.id.head_right_image));
        tap(popup(R.id.tvDel));
        answer("确定删除该动态吗?", R.id.tvDialogPositive);
        waitToast("删除成功");
        assertTrue(again.isFinishing());
        assertEquals("0", api("app/getUserInfo", "userid", stored("id")).getString("futureletter"));

        home.pause().resume();
        waitFor(() -> !feed(main).isEmpty() && !feed(main).contains("写给未来的信"));
        tap(main.findViewById(R.id.tvLetter));
        answer("暂未发布过写给未来的信", R.id.tvDialogPositive);
        ReleaseLetterActivity fresh = open(next(main));
        tap(fresh.findViewById(R.id.tvRelease));
        waitToast("请输入信件内容");
        type(fresh, R.id.etContent, "十年后的你好");
        tap(fresh.findViewById(R.id.tvRelease));
        answer("发布成功，查看成长册", R.id.tvDialogNegative);
        JSONObject user = api("app/getUserInfo", "userid", stored("id"));
        JSONObject info = api("app/getReplayinfo", "replayid", user.getString("futureletter_replayid"), "userid", stored("id"));
        assertEquals("8", info.getString("type"));
        assertEquals("十年后的你好", info.getString("content"));
    }

    @Test
    public void growthBookShowsThePageReloadsAfterChangesAndPrintPayIsCancelled() throws Exception {
        MainActivity main = main().get();
        waitFor(() -> !stored("termid").isEmpty());
        tap(main.findViewById(R.id.rlBook));
        GrowthBookActivity book = open(next(main));
        waitFor(() -> shadowOf(web(book)).getLastLoadedUrl() != null);
        String url = shadowOf(web(book)).getLastLoadedUrl(), page = page(book);
        assertTrue(page.contains("周末去公园"));

        Button pay = book.findViewById(R.id.btn_pay);
        waitFor(() -> pay.getVisibility() == View.VISIBLE);
        assertEquals("提交打印", pay.getText().toString());
        tap(pay);
        waitToast("操作取消");

        // the page calls the bridge the activity registered; a record returns with its id and the book reloads there
        GrowthBookActivity.MyJavascriptInterface bridge =
                (GrowthBookActivity.MyJavascriptInterface) shadowOf(web(book)).getJavascriptInterface("isAndroid");
        Matcher record = Pattern.compile("editTab\\('1','(\\d+)'\\)").matcher(page);
        Matcher letter = Pattern.compile("editTab\\('2','(\\d+)'\\)").matcher(page);
        assertTrue(record.find() && letter.find());
        bridge.editTab("1", record.group(1));
        Intent detail = forResult(book);
        Activity post = open(detail);
        waitFor(() -> shown(post, R.id.tvTitle).equals("自我介绍"));
        post.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        returnTo(book, detail, post);
        waitFor(() -> shadowOf(web(book)).getLastLoadedUrl().equals(url + "?repid=" + record.group(1)));

        bridge.editTab("0", "");
        Intent info = forResult(book);
        Activity baby = open(info);
        waitFor(() -> !shown(baby, R.id.etName).isEmpty());
        tap(baby.findViewById(R.id.rlBirthday));
        pickDate(LocalDate.of(2020, 1, 2));
        tap(baby.findViewById(R.id.tvSave));
        waitFor(baby::isFinishing);
        returnTo(book, info, baby);
        waitFor(() -> shadowOf(web(book)).getLastLoadedUrl().equals(url));
        assertTrue(page(book).contains("2020-01-02"));

        bridge.editTab("2", letter.group(1));
        Intent open = forResult(book);
        assertEquals(ReleaseLetterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(letter.group(1), open.getStringExtra("ID"));

        book.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitToast("再按一次退出成长册");
        assertFalse(book.isFinishing());
        book.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(book.isFinishing());
        bridge.addTab("1");
        assertEquals(ReleaseActivity.class.getName(), next(book).getComponent().getClassName());
    }
}
