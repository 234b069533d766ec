/*
 * Robolectric tests of account registration against the stub server, with the session cleared
 * before each test so that every run starts signed out. One test goes from the login selector
 * through the terms page, registration and login, and passes each screen's result back to the
 * selector by hand. It then checks the session both in the server's store and in
 * ResumeDataStorage. The other test checks the 8 to 16 character password rule on the register
 * button and the refusal of an e-mail that is already registered.
 */
package jp.co.melvabex.glay;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.user.UserRegisterActivity;
import jp.co.melvabex.glay.view.activity.DefaultActivity;
import jp.co.melvabex.glay.view.activity.LoginActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a new account from the login selector. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Kept so the tests can read the server's data store after the app has acted.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Clearing the session keeps a login from one test out of the next.
        App.getApplication().clearSession();
    }

    /**
     * Fills both fields, taps register and waits for the AlertDialog that carries the server's
     * answer; success and refusal both come back this way.
     */
    private static AlertDialog register(UserRegisterActivity screen, String email, String password) {
        ((TextView) screen.findViewById(R.id.editEmail)).setText(email);
        ((TextView) screen.findViewById(R.id.editPassword)).setText(password);
        AppTestSupport.click(screen.findViewById(R.id.btnRegister));
        AppTestSupport.waitUntil("the registration answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void registeringOpensTheLoginWhoseSessionIsStored() {
        LoginSelectorActivity selector = Robolectric.buildActivity(LoginSelectorActivity.class).setup().get();
        AppTestSupport.click(selector.findViewById(R.id.loginSelectorUserRegisterLayout));
        UserRegisterActivity screen = AppTestSupport.next(UserRegisterActivity.class);
        // The terms link opens its page in DefaultActivity, with the URL in the extra.
        AppTestSupport.click(screen.findViewById(R.id.txtTermsOfUse));
        assertEquals("https://web.example/terms", AppTestSupport.next(DefaultActivity.class).getIntent().getStringExtra(DefaultActivity.EXTRA_URL));

        AlertDialog dialog = register(screen, "new@example.com", "newpass12");
        assertEquals(screen.getString(R.string.user_register_completed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the success dialog ends the register screen with RESULT_OK.
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not return results between activities, so the selector is handed the
        // result, which makes it start the login screen.
        shadowOf(selector).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        LoginActivity login = AppTestSupport.next(LoginActivity.class);
        AppTestSupport.logIn(login, "new@example.com", "newpass12");

        // The server maps the app's session to the user just registered.
        assertEquals("new@example.com", server.store.userForSession(App.getSessionId()).get("email").getAsString());
        // The session is also saved for later launches.
        assertEquals(App.getSessionId(), new ResumeDataStorage(login).getSessionId());
        // Passing the login's result back makes the selector finish.
        shadowOf(selector).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        assertTrue(selector.isFinishing());
    }

    @Test
    public void passwordsOutside8To16AndARegisteredEmailAreRefused() {
        UserRegisterActivity screen = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        TextView email = screen.findViewById(R.id.editEmail);
        TextView password = screen.findViewById(R.id.editPassword);
        email.setText("new@example.com");
        // 7 characters is below the minimum, so the button stays off.
        password.setText("seven77");
        assertFalse(screen.findViewById(R.id.btnRegister).isEnabled());
        // 17 characters is one over the maximum.
        password.setText("seventeen17chars!");
        assertFalse(screen.findViewById(R.id.btnRegister).isEnabled());
        // Exactly 16 characters is allowed.
        password.setText("sixteen16chars!!");
        assertTrue(screen.findViewById(R.id.btnRegister).isEnabled());

        // This e-mail is one of the users already in the server's data.
        AlertDialog dialog = register(screen, "member@example.com", "member1234");
        assertEquals(screen.getString(R.string.label_email_already_used),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The user count is unchanged at 4, so the refused registration added no one.
        assertEquals(4, server.store.array("users").size());
    }
}
