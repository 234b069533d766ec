/*
 * A runnable demonstration rather than a check: it asserts nothing about content, only prints what
 * the splash and home screen show and writes a PNG. The splash delay is skipped by advancing the
 * main looper's clock, and the home screen is read after a fixed wait so the server's status
 * answer can arrive first.
 */
package jp.co.melvabex.glay;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import jp.co.melvabex.glay.top.TopActivity;
import jp.co.melvabex.glay.view.activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): starts the server stand-in with its
 * seed, launches SplashActivity, waits past the splash, prints what the home screen shows and
 * saves a picture of it to target/home.png where this machine can draw one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + AppTestSupport.server().getBaseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("splash: " + ((TextView) splash.findViewById(R.id.versionView)).getText());
        // Moves the looper's clock past the splash delay, so the splash starts the home screen
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        TopActivity top = AppTestSupport.next(TopActivity.class);
        long end = System.currentTimeMillis() + 1500;
        // The condition only checks the clock, so this just idles the main looper for about 1.5 s
        // and never reaches waitUntil's 10 s failure.
        AppTestSupport.waitUntil("the status answer", () -> System.currentTimeMillis() > end);

        System.out.println("home screen (" + top.getClass().getSimpleName() + "):");
        ViewGroup menu = top.findViewById(R.id.menuList);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            // A row whose badge is visible is printed with a [NEW] marker.
            boolean badge = row.findViewById(R.id.menuBadge).getVisibility() == View.VISIBLE;
            System.out.println("  - " + ((TextView) row.findViewById(R.id.menuTitle)).getText() + (badge ? "  [NEW]" : ""));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still on screen is printed; if it lacks the app's message view, the dialog
        // object itself is printed.
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(R.id.tvDialogMessage);
            System.out.println("dialog: " + (message != null ? message.getText() : dialog));
        }
        savePicture(top.getWindow().getDecorView());
    }

    /**
     * Any Throwable is caught, so a machine without native graphics, a zero-sized view that
     * Bitmap.createBitmap rejects, or a missing target directory only prints a note and never
     * fails the run.
     */
    private static void savePicture(View root) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: target/home.png");
        } catch (Throwable e) {
            System.out.println("no picture: this machine cannot draw one (" + e + ")");
        }
    }
}
