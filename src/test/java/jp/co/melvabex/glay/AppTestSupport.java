package jp.co.melvabex.glay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.melvabex.glay.config.APIConfig;
import jp.co.melvabex.glay.top.TopActivity;
import jp.co.melvabex.glay.view.activity.LoginActivity;
import jp.co.melvabex.glay.view.activity.SplashActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server stand-in (started once, its data back to the seed for each
 * test), waiting for answers that arrive on the main looper, and following the app from one
 * screen to the next.
 */
public final class AppTestSupport {

    /** The seed: stubs/server/seed.json, or the file that the system property "seed" names. */
    public static final Path SEED = Paths.get(System.getProperty("seed", "stubs/server/seed.json"));
    private static StubServer server;

    private AppTestSupport() {
    }

    /** The server stand-in with the seed's data; the app's base URL setting points at it. */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(0, SEED);
            System.setProperty(APIConfig.BASE_URL_PROPERTY, server.getBaseUrl());
        } else {
            server.store.reset(StubServer.readSeed(SEED));
        }
        // androidx's media router is kept for the JVM over the framework's, which Robolectric resets
        // for each test: start each test without it.
        try {
            java.lang.reflect.Field global = androidx.mediarouter.media.MediaRouter.class.getDeclaredField("sGlobal");
            global.setAccessible(true);
            global.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** The server's status object, to change what the status endpoint answers. */
    public static JsonObject status() throws IOException {
        return server().store.object("status");
    }

    /** Runs the main looper until the condition holds (answers from the server arrive there). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks the view and lets the main looper run what the click posted. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen lay out what arrived. */
    public static void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The message of the latest dialog. */
    public static String dialogMessage() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    /** Presses the positive button of the latest alert dialog. */
    public static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    /** Types the pair into the login screen, sends it and waits for the screen to close or show an error. */
    public static void logIn(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.txtEmail)).setText(email);
        ((TextView) login.findViewById(R.id.txtPassword)).setText(password);
        click(login.findViewById(R.id.btnLogin));
        waitUntil("the login answer", () -> login.isFinishing()
                || login.findViewById(R.id.tvErrorMessage).getVisibility() == View.VISIBLE);
    }

    /** Builds the login screen and logs in with the pair there, as logIn(LoginActivity, ...) does. */
    public static void logIn(String email, String password) {
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), email, password);
    }

    /** The text of the view's TextView with the id. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Starts the app as the launcher does: SplashActivity, then after 2 s the home screen. */
    public static TopActivity launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(TopActivity.class);
    }

    /** The screen the app started last, created and resumed as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The home screen's entry with this title. */
    public static View entry(TopActivity top, int title) {
        android.view.ViewGroup menu = top.findViewById(R.id.menuList);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (top.getString(title).contentEquals(((TextView) row.findViewById(R.id.menuTitle)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no home entry " + top.getString(title));
    }
}
