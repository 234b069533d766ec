package jp.co.melvabex.glay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import jp.co.melvabex.glay.config.APIConfig;
import jp.co.melvabex.glay.restorecode.restore.RestoreCodeActivity;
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
        RxJavaHooks.setOnIOScheduler(null);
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

    /**
     * Gives the seeded user the paid plan, paid by "card" or in the store ("google", with the
     * store's confirmed purchase of the monthly plan). The seed holds no paid member: only tests grant it.
     */
    public static JsonObject paidPlan(String userId, String payment) {
        JsonObject user = server.store.find("users", "id", userId);
        user.addProperty("plan", "premium");
        user.addProperty("payment", payment);
        if (payment.equals("google")) {
            user.addProperty("purchase_token", "play-token-" + userId);
            own("purchases", "{purchase_token: 'play-token-" + userId + "', product_id: 'jp.co.melvabex.glay.monthly', expired: false}");
        }
        return user;
    }

    /**
     * Records owned tickets or purchases that the store confirmed: adds the items (JSON objects)
     * to the server's array under the key. The seed holds nothing bought: only tests add it.
     */
    public static void own(String key, String... items) {
        for (String item : items) {
            server.store.array(key).add(JsonParser.parseString(item));
        }
    }

    /** Holds the app's background requests until the returned scheduler's triggerActions. */
    public static TestScheduler holdRequests() {
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        return io;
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

    /** Types the restore code into the screen, sends it and waits for the completion or an alert. */
    public static RestoreCodeActivity restore(RestoreCodeActivity screen, String code) {
        String[] groups = code.split("-");
        int[] fields = {R.id.editFirstFour, R.id.editSecondFour, R.id.editThirdFour, R.id.editFourthFour};
        for (int i = 0; i < 4; i++) {
            ((TextView) screen.findViewById(fields[i])).setText(groups[i]);
        }
        click(screen.findViewById(R.id.btnRestore));
        waitUntil("the restore answer", () -> screen.findViewById(R.id.txtCompleted).isShown()
                || ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** Signs in with the restore code on a new restore screen, as restore(RestoreCodeActivity, ...) does. */
    public static void restore(String code) {
        restore(Robolectric.buildActivity(RestoreCodeActivity.class).setup().get(), code);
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
        return nextController(type).get();
    }

    /** The same, with its controller (to send it to the background and back, or close it). */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * With the requests held, the tap opens the screen, which is closed before they run. Returns
     * its view with this id, which the closed screen's late reply must leave as it was.
     */
    public static View closedWhileLoading(View tap, Class<? extends Activity> type, int id) {
        click(tap);
        ActivityController<? extends Activity> screen = nextController(type);
        View view = screen.get().findViewById(id);
        screen.pause().stop().destroy();
        return view;
    }

    /** With the requests held, the tap opens the screen, which goes to the background and back before they run. */
    public static <T extends Activity> T pausedWhileLoading(View tap, Class<T> type, TestScheduler requests) {
        click(tap);
        T screen = nextController(type).pause().resume().get();
        requests.triggerActions();
        return screen;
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
