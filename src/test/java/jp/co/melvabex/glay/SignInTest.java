/*
 * Robolectric tests of e-mail login, staying signed in across a new launch, logout, and login
 * errors, all against the stub server, with the session cleared before each test. settingsButton()
 * clears App's static fields as in a new process, then goes through the home screen to Settings,
 * so its button label shows the signed-in state that survives in storage. Login results are
 * checked in three places: the server's session store, App's statics and ResumeDataStorage.
 */
package jp.co.melvabex.glay;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;


import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.top.TopActivity;
import jp.co.melvabex.glay.view.activity.LoginActivity;
import jp.co.melvabex.glay.view.activity.SettingActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with e-mail and password, staying signed in across a restart, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Kept so tests can check which user the server ties a session to.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Each test starts signed out.
        App.getApplication().clearSession();
    }

    /** A new launch: App's statics empty as in a new process, then the home screen and its Settings entry. */
    private static Button settingsButton() {
        // With these cleared, any signed-in state seen afterwards can only come from what was
        // stored.
        App.setSessionId(null);
        App.setAuthId(null);
        App.setHashId(null);
        App.setHubsynchId(null);
        App.setUserEmail(null);
        App.setIsSubscribed(0);
        TopActivity top = AppTestSupport.launch();
        AppTestSupport.click(AppTestSupport.entry(top, R.string.menu_setting));
        SettingActivity setting = AppTestSupport.next(SettingActivity.class);
        // Settings shows a dialog while it checks the login status; the button label is read only
        // after that dialog is gone.
        AppTestSupport.waitUntil("the login status", () -> !ShadowDialog.getLatestDialog().isShowing());
        return setting.findViewById(R.id.btnLoginLogout);
    }

    private static void logIn() {
        // Uses the seeded member account directly, without going through Settings.
        AppTestSupport.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "member@example.com", "member1234");
    }

    @Test
    public void logInFromSettingsStoresTheSessionAndReturnsToTheCaller() {
        // Seeds a paid plan for the account, so the login below is expected to come back
        // subscribed, as 1.
        AppTestSupport.paidPlan("1", "card");
        Button button = settingsButton();
        assertEquals(button.getContext().getString(R.string.label_login), button.getText().toString());
        AppTestSupport.click(button);
        LoginSelectorActivity selector = AppTestSupport.next(LoginSelectorActivity.class);
        AppTestSupport.click(selector.findViewById(R.id.btnLoginSelectorAccount));
        LoginActivity login = AppTestSupport.next(LoginActivity.class);
        AppTestSupport.logIn(login, "member@example.com", "member1234");

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        ResumeDataStorage preference = new ResumeDataStorage(login);
        String session = preference.getSessionId();
        assertEquals("member@example.com", server.store.userForSession(session).get("email").getAsString());
        // The ids and e-mail are the seed's values for this member; the session comes from
        // storage, since the server makes it.
        List<Object> stored = Arrays.asList(session, "a0000001", "h0000001", "10001", "member@example.com", 1);
        // isSubscribed() is turned into 1 or 0 so the same list can be compared with the stored
        // int.
        assertEquals(stored, Arrays.asList(App.getSessionId(), App.getAuthId(), App.getHashId(),
                App.getHubsynchId(), App.getUserEmail(), App.isSubscribed() ? 1 : 0));
        assertEquals(stored, Arrays.asList(preference.getSessionId(), preference.getAuthId(), preference.getHashId(),
                preference.getHubsynchId(), preference.getUserEmail(), preference.getIsSubscribed()));
        // The login result is handed to the selector by hand, which makes it finish.
        shadowOf(selector).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        assertTrue(selector.isFinishing());
    }

    @Test
    public void aNewLaunchAfterALoginIsStillSignedIn() {
        logIn();
        Button button = settingsButton();
        assertEquals(button.getContext().getString(R.string.logout), button.getText().toString());
        assertEquals("member@example.com", App.getUserEmail());
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndForTheNextLaunch() {
        logIn();
        // Kept before logout, because logout clears App's copy.
        String session = App.getSessionId();
        AppTestSupport.click(settingsButton());
        // Answers the logout confirmation dialog.
        AppTestSupport.confirm();
        // Logout is done once the server no longer knows the old session.
        AppTestSupport.waitUntil("the logout", () -> server.store.userForSession(session) == null);
        assertNull(App.getSessionId());
        assertNull(new ResumeDataStorage(App.getContext()).getSessionId());

        // After a new launch the button offers login again, so the stored session is really gone.
        Button button = settingsButton();
        assertEquals(button.getContext().getString(R.string.label_login), button.getText().toString());
    }

    @Test
    public void wrongPairAndLockedAccountShowTheirMessagesAndEmptyFieldsAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both fields empty, and then only the e-mail filled, keep the button off.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        ((TextView) login.findViewById(R.id.txtEmail)).setText("member@example.com");
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());

        AppTestSupport.logIn(login, "member@example.com", "wrong-password");
        TextView error = login.findViewById(R.id.tvErrorMessage);
        // A wrong password shows error_login in the error text view.
        assertEquals(login.getString(R.string.error_login), error.getText().toString());
        AppTestSupport.logIn(login, "locked@example.com", "locked1234");
        // A locked account shows error_account_lock in the same view.
        assertEquals(login.getString(R.string.error_account_lock), error.getText().toString());
        // After both failures the screen stays open and no session is set.
        assertFalse(login.isFinishing());
        assertNull(App.getSessionId());
    }
}
