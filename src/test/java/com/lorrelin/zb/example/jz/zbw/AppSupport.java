package com.lorrelin.zb.example.jz.zbw;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorrelin.zb.example.jz.zbw.activity.LoginActivity;
import com.lorrelin.zb.example.jz.zbw.activity.StartActivity;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.Backend;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against a freshly seeded backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSupport {
    protected static final String[] PERMISSIONS = {RECORD_AUDIO, CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    /** The clip the stand-in serves as a post's voice. */
    protected static final Path VOICE = Paths.get("stubs/backend/files/voice.mp3");
    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        // StartActivity stores the base URL on the splash; screens started directly need it too.
        new Constant().SaveData(RuntimeEnvironment.getApplication(), "", "http://n.example:8088/api/");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A click that the screens' fast-click guard lets through: later than MyUtil.isFastClick's 500 ms. */
    public static void tap(View v) throws InterruptedException {
        Thread.sleep(510);
        v.performClick();
        idle();
    }

    /** Taps the title bar's right text. */
    public static void publish(Activity activity) throws InterruptedException {
        tap(activity.findViewById(R.id.head_right_text));
    }

    /** Opens the title bar's menu and picks this item. */
    public static void menu(Activity activity, int item) throws InterruptedException {
        tap(activity.findViewById(R.id.head_right_image));
        tap(popup().getContentView().findViewById(item));
    }

    /** Drags a finger across the view in ten 10 ms steps. */
    public static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits for a toast and returns its text; the next call waits for a newer one. */
    public static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Waits until the latest toast shows this text; the next wait needs a newer one. */
    public static void toasted(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The latest dialog's views. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits for the app's dialog, checks its message and presses the button with this id. */
    public static void answer(String message, int button) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage) != null);
        assertEquals(message, text(dialog(), R.id.tvDialogMessage));
        tap(dialog().findViewById(button));
    }

    /** Clicks the view showing this text in the latest dialog. */
    public static void press(String label) {
        find(dialog(), TextView.class, label).performClick();
        idle();
    }

    /** Sets the picker stand-in's date and confirms it. */
    public static void date(int year, int month, int day) {
        find(dialog(), DatePicker.class, null).updateDate(year, month - 1, day);
        press("确定");
    }

    /** Sets the picker stand-in's option and confirms it. */
    public static void option(int index) {
        find(dialog(), NumberPicker.class, null).setValue(index);
        press("确定");
    }

    /** The first view of this type (showing this text, if one is given) under v. */
    public static <T extends View> T find(View v, Class<T> type, String label) {
        if (type.isInstance(v) && (label == null || label.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type, label);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Waits for a popup window and returns the latest. */
    public static PopupWindow popup() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static ListView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.lv);
    }

    /** Waits for the list or grid to have this position and returns the view its adapter makes for it. */
    public static View cell(AdapterView<?> v, int i) {
        waitFor(() -> v.getAdapter().getCount() > i);
        return v.getAdapter().getView(i, null, (ViewGroup) v);
    }

    /** The WebView under the screen's R.id.webView. */
    public static WebView web(Activity activity) {
        return find(activity.findViewById(R.id.webView), WebView.class, null);
    }

    public static String loaded(Activity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /** Waits for the activity to start another screen and returns its intent. */
    public static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The screen the activity started for a result (taken off both of Robolectric's lists). */
    public static Intent forResult(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    public static void returnTo(Activity caller, Intent started, Activity done) {
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    public static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(opened(intent));
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the splash as the launcher does, its window focused. */
    public static StartActivity splash() {
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        c.windowFocusChanged(true);
        return c.get();
    }

    /** Logs in through LoginActivity with the code the stand-in sent; returns the screen it opened. */
    protected Intent login(String phone) {
        return login(launch(LoginActivity.class, null), phone);
    }

    protected Intent login(LoginActivity login, String phone) {
        type(login, R.id.etPhone, phone);
        click(login, R.id.tvGetCode);
        waitFor(() -> backend.smsCode(phone) != null);
        type(login, R.id.etCode, backend.smsCode(phone));
        click(login, R.id.ivChoice);
        click(login, R.id.tvLogin);
        return next(login);
    }

    /** Logs in and starts the main screen the login opens. */
    protected ActivityController<MainActivity> main(String phone) {
        return Robolectric.buildActivity(MainActivity.class, login(phone)).setup();
    }

    protected static String stored(String key) {
        return new LocalData().GetStringData(RuntimeEnvironment.getApplication(), key);
    }

    protected static void store(String key, String value) {
        new LocalData().SaveData(RuntimeEnvironment.getApplication(), key, value);
    }

    /** Where the app keeps the voice it plays or records. */
    protected static File clip() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "test.mp3");
    }

    /** The user granted the permissions the app asks for. */
    protected static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    public static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    public static String page(String url) throws IOException {
        return new String(fetch(url), UTF_8);
    }

    /** Asks the stand-in's API directly, as another call of the app would, and returns its "data". */
    public static JSONObject api(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("http://n.example:8088/api/" + path + "?");
        for (int i = 0; i < kv.length; i += 2) {
            q.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        }
        return new JSONObject(page(q.toString())).getJSONObject("data");
    }

    /** Hands the screen count PNGs (the i-th width + i wide) for the PictureSelector it started, as the picker does. */
    public static List<File> pick(Activity activity, int count, int width, int height) throws IOException {
        Intent asked = forResult(activity);
        List<LocalMedia> media = new ArrayList<>();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = File.createTempFile("pick", ".png", activity.getCacheDir());
            ImageIO.write(new BufferedImage(width + i, height, BufferedImage.TYPE_INT_RGB), "png", f);
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setCutPath(f.getPath());
            m.setMimeType("image/png");
            media.add(m);
            files.add(f);
        }
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        idle();
        return files;
    }

    /** Taps this button and hands back a voice as AddRecordingActivity leaves it: test.mp3 and the result 222. */
    public static Intent record(Activity activity, int button) throws Exception {
        tap(activity.findViewById(button));
        Intent recorder = forResult(activity);
        Files.copy(VOICE, clip().toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(recorder, 222, new Intent().putExtra("have", "true").putExtra("time", "00:03"));
        return recorder;
    }

    /** Hands the screen these paths (files or content URIs) for the PictureSelector it started, as the picker does. */
    public static void pickPaths(Activity activity, String... paths) {
        Intent asked = forResult(activity);
        List<LocalMedia> media = new ArrayList<>();
        for (String p : paths) {
            LocalMedia m = new LocalMedia();
            m.setPath(p);
            m.setCutPath(p);
            m.setMimeType("image/png");
            media.add(m);
        }
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        idle();
    }
}
