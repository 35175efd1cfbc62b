/*
 * Walks the app from the splash through consent, login, home and the message and mine tabs, saving
 * a PNG of each screen under target/screens. NATIVE graphics mode makes View.draw paint real
 * pixels into the bitmaps. Each shot after login is taken only after settle has given requests and
 * image loads time to finish.
 */
package com.lorrelin.zb.example.jz.zbw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import com.lorrelin.zb.example.jz.zbw.activity.LoginActivity;
import com.lorrelin.zb.example.jz.zbw.activity.StartActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.Backend;

/** The start command: launches the splash against the backend stand-in, follows the screens and writes PNGs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour extends AppSupport {

    @Test
    public void tour() throws Exception {
        StartActivity splash = splash();
        shot(splash.getWindow().getDecorView(), "1-splash");
        PopupWindow consent = popup();
        shot(consent.getContentView(), "2-consent");
        consent.getContentView().findViewById(R.id.tvAgree).performClick();
        // Agreeing to the consent makes the splash start the login screen, which open then brings
        // up.
        LoginActivity login = open(next(splash));
        shot(login.getWindow().getDecorView(), "3-login");
        MainActivity main = open(login(login, Backend.SEED_PHONE));
        // Home is captured only after its loads have had time to complete.
        settle();
        shot(main.getWindow().getDecorView(), "4-home");
        click(main, R.id.rlMessage);
        settle();
        shot(main.getWindow().getDecorView(), "5-message");
        click(main, R.id.rlMine);
        settle();
        shot(main.getWindow().getDecorView(), "6-mine");
    }

    /** Lets the screen's requests and image loads finish. */
    private static void settle() {
        // The wait is fixed at three seconds of wall-clock time, whatever the screen is doing.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void shot(View view, String name) throws IOException {
        // A view that was never laid out, such as the popup's content, has zero width. It is
        // measured at exactly 1080 px wide with an unbounded height, so its height fits its
        // content.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Bitmap.createBitmap rejects a zero width or height, so the view needs a non-zero size by
        // this point.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The directory is relative to the working directory, and mkdirs does nothing if it
        // already exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
