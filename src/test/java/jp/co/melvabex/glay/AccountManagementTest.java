/*
 * Robolectric tests that drive the app's account screens against a stub server. Each test seeds
 * users through AppTestSupport, signs in by password or by restore code, walks from the home menu
 * to a screen, and checks both the views and the stub server's stored rows. setUp takes the stub
 * server and clears the app's session before each test, so no test inherits another's login.
 * Screens the app starts on its own are awaited and opened with started, while screens a click
 * opens at once are taken with AppTestSupport.next. Many steps poll with waitUntil, because the
 * screens fill in only after the server has answered.
 */
package jp.co.melvabex.glay;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.melvabex.glay.account.AccountActivity;
import jp.co.melvabex.glay.deleteaccount.AccountDeletionActivity;
import jp.co.melvabex.glay.deleteaccount.AccountDeletionCompletedActivity;
import jp.co.melvabex.glay.deleteaccount.creditcard.CreditCardAccountDeletionActivity;
import jp.co.melvabex.glay.deleteaccount.creditcard.completed.CreditCardAccountDeletionCompletedActivity;
import jp.co.melvabex.glay.deleteaccount.inapppurchase.InAppPurchaseAccountDeletionActivity;
import jp.co.melvabex.glay.plan.CheckPlanActivity;
import jp.co.melvabex.glay.restorecode.issue.AboutIssueRestoreCodeActivity;
import jp.co.melvabex.glay.restorecode.issue.IssueRestoreCodeActivity;
import jp.co.melvabex.glay.top.TopActivity;
import jp.co.melvabex.glay.usermigrate.MigrateAccountConfirmationActivity;
import jp.co.melvabex.glay.usermigrate.process.UserMigrationProcessActivity;
import jp.co.melvabex.glay.view.activity.AppIconActivity;
import jp.co.melvabex.glay.view.activity.LicenseActivity;
import jp.co.melvabex.glay.view.activity.LoginActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static jp.co.melvabex.glay.AppTestSupport.confirm;

/**
 * The account section: the plan, checking it, linking the membership to an e-mail account,
 * deleting the account, licences, the app icon, and a restore code on an ended session.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementTest {

    /**
     * The stub server, whose store the tests read and edit directly to set plans, sessions,
     * migrations and outages.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Each test starts logged out and logs in explicitly with logIn or restore.
        App.getApplication().clearSession();
    }

    /**
     * Looks up a stored user row by id; it returns null once that user has been deleted, which the
     * deletion test asserts.
     */
    private JsonObject user(String id) {
        return server.store.find("users", "id", id);
    }

    /**
     * Launches the home screen, clicks the menu entry with the given string resource, and returns
     * the screen that click opened.
     */
    private static <T extends Activity> T fromHome(int entry, Class<T> screen) {
        AppTestSupport.click(AppTestSupport.entry(AppTestSupport.launch(), entry));
        return AppTestSupport.next(screen);
    }

    private static AccountActivity account() {
        AccountActivity account = fromHome(R.string.menu_account, AccountActivity.class);
        // The wait ends when any of the three buttons the screen can show after loading is
        // visible, so callers read the plan fields only after the server has answered.
        AppTestSupport.waitUntil("the plans", () -> account.findViewById(R.id.btnCheckPlan).isShown()
                || account.findViewById(R.id.btnPurchasePaidPlan).isShown()
                || account.findViewById(R.id.to_use_login_activity).isShown());
        return account;
    }

    /** Waits for the app to start the screen, then opens it. */
    private static <T extends Activity> T started(Class<T> screen) {
        // peekNextStartedActivity only looks at the queued intent and leaves it for
        // AppTestSupport.next to open.
        AppTestSupport.waitUntil(screen.getSimpleName(),
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppTestSupport.next(screen);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void accountShowsThePaidPlanOrNoPlanAndAnEndedSessionAsksForALogin() {
        // User 1 pays by card, and logging in as the member account shows that plan and payment
        // type.
        AppTestSupport.paidPlan("1", "card");
        AppTestSupport.logIn("member@example.com", "member1234");
        AccountActivity account = account();
        assertEquals("Monthly membership", text(account, R.id.txtContractPlan));
        assertEquals("Credit card", text(account, R.id.txtPaymentType));

        // The free account's login replaces the session, and account() reopens the screen from
        // home so that it loads again.
        AppTestSupport.logIn("free@example.com", "free12345");
        account = account();
        assertEquals(account.getString(R.string.un_contracted_plan), text(account, R.id.txtContractPlan));
        assertTrue(account.findViewById(R.id.btnPurchasePaidPlan).isShown());

        AppTestSupport.logIn("member@example.com", "member1234");
        // The session is ended only on the server; the app still holds its id until the account
        // screen's request is refused, after which the id is cleared.
        server.store.endSession(App.getSessionId());
        account = account();
        assertEquals(account.getString(R.string.label_login_to_paid), text(account, R.id.txtLoginMessage));
        assertNull(App.getSessionId());
    }

    @Test
    public void checkPlanLinksOnlyAnInAppPlanToTheStoresSubscriptionPage() {
        // User 4 pays in the app and user 1 by card; the restore code signs in as the in-app user,
        // so the payment type shown is the store.
        AppTestSupport.paidPlan("4", "google");
        AppTestSupport.paidPlan("1", "card");
        AppTestSupport.restore("ABCD-EFGH-JKLM-NPQR");
        AccountActivity account = account();
        assertEquals("Google Play", text(account, R.id.txtPaymentType));
        AppTestSupport.click(account.findViewById(R.id.btnCheckPlan));
        CheckPlanActivity check = AppTestSupport.next(CheckPlanActivity.class);
        View manage = check.findViewById(R.id.btnManageSubscriptions);
        // The link works once the product list has come too.
        AppTestSupport.waitUntil("the store's page", () -> {
            AppTestSupport.click(manage);
            return shadowOf(check).peekNextStartedActivity() != null;
        });
        // The started intent points at the store's subscription page for the monthly product and
        // this package.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=jp.co.melvabex.glay.monthly&package=jp.co.melvabex.glay",
                shadowOf(check).getNextStartedActivity().getDataString());

        AppTestSupport.logIn("member@example.com", "member1234");
        AppTestSupport.click(account().findViewById(R.id.btnCheckPlan));
        CheckPlanActivity card = AppTestSupport.next(CheckPlanActivity.class);
        // The card member's check screen shows no store link; the wait is for the latest dialog,
        // shown while the plans load, to close, so the button's visibility is final.
        AppTestSupport.waitUntil("the plans", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(card.findViewById(R.id.btnManageSubscriptions).isShown());
    }

    @Test
    public void linkingMovesTheInAppMembershipToTheEmailAccountWithTheMailedCode() {
        AppTestSupport.paidPlan("4", "google");
        AppTestSupport.restore("ABCD-EFGH-JKLM-NPQR");
        // Linking starts from the home menu, and the login button asks for confirmation before it
        // opens the login screen.
        MigrateAccountConfirmationActivity confirmation = fromHome(R.string.menu_link_membership, MigrateAccountConfirmationActivity.class);
        AppTestSupport.click(confirmation.findViewById(R.id.btnLogin));
        confirm();
        LoginActivity login = AppTestSupport.next(LoginActivity.class);
        AppTestSupport.logIn(login, "free@example.com", "free12345");
        // Robolectric does not pass results between activities by itself, so the login screen's
        // result is handed to the confirmation screen here.
        shadowOf(confirmation).receiveResult(login.getIntent(), Activity.RESULT_OK, shadowOf(login).getResultIntent());
        UserMigrationProcessActivity process = started(UserMigrationProcessActivity.class);
        JsonArray mails = server.store.array("mails");
        // The newest mail's body is taken as the whole code the stub server sent.
        String code = mails.get(mails.size() - 1).getAsJsonObject().get("body").getAsString();
        TextView codeField = process.findViewById(R.id.editAuthCode);
        TextView error = process.findViewById(R.id.txtErrorMessage);
        // A code one character short leaves the send button disabled.
        codeField.setText(code.substring(1));
        assertFalse(process.findViewById(R.id.btnRequestMigration).isEnabled());

        // A full-length wrong code: the first digit decides which of the two fixed codes differs
        // from the real one, e.g. a real code "048213" gives "111111", so the server refuses it.
        codeField.setText(code.startsWith("0") ? "111111" : "000000");
        AppTestSupport.click(process.findViewById(R.id.btnRequestMigration));
        AppTestSupport.waitUntil("the refusal", error::isShown);
        assertTrue(error.getText().toString().contains(process.getString(R.string.user_migration_error_code_1420005)));
        // The real code completes the move; once the completion alert is confirmed, the process
        // screen's result is RESULT_OK.
        codeField.setText(code);
        AppTestSupport.click(process.findViewById(R.id.btnRequestMigration));
        AppTestSupport.waitUntil("the completion", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());
        // The membership has moved: the e-mail account now holds the premium plan paid through the
        // store, and user 4, the restored account, is back to free.
        JsonObject target = server.store.find("users", "email", "free@example.com");
        assertEquals("premium/google", target.get("plan").getAsString() + "/" + target.get("payment").getAsString());
        assertEquals("free", user("4").get("plan").getAsString());
    }

    /** Asks to link to the target, as the login screen answers for it. */
    private static void request(MigrateAccountConfirmationActivity confirmation, String email) {
        // Instead of driving the login screen, the started login intent is answered directly with
        // the target's e-mail, so any address can be tried without its password.
        AppTestSupport.click(confirmation.findViewById(R.id.btnLogin));
        confirm();
        shadowOf(confirmation).receiveResult(shadowOf(confirmation).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(LoginActivity.EXTRA_MIGRATE_USER_EMAIL, email));
    }

    /** The message of the alert that answers the request for this target. */
    private static String refusal(MigrateAccountConfirmationActivity confirmation, String email) {
        // Remembering the latest dialog lets the wait tell a new alert from one left over by an
        // earlier request.
        Dialog before = ShadowDialog.getLatestDialog();
        request(confirmation, email);
        AppTestSupport.waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return AppTestSupport.dialogMessage();
    }

    @Test
    public void migrationRefusalsShowTheirMessagesAndAPayingTargetNeedsTheCancelBox() {
        AppTestSupport.paidPlan("4", "google");
        AppTestSupport.paidPlan("1", "card");
        AppTestSupport.restore("ABCD-EFGH-JKLM-NPQR");
        String session = App.getSessionId();
        MigrateAccountConfirmationActivity confirmation = fromHome(R.string.menu_link_membership, MigrateAccountConfirmationActivity.class);
        // The first request targets the paying card member, so the process screen also requires
        // the cancel-subscription box.
        request(confirmation, "member@example.com");
        UserMigrationProcessActivity process = started(UserMigrationProcessActivity.class);
        View send = process.findViewById(R.id.btnRequestMigration);
        ((TextView) process.findViewById(R.id.editAuthCode)).setText("123456");
        // A code alone leaves send disabled; ticking the cancel box enables it.
        assertFalse(send.isEnabled());
        AppTestSupport.click(process.findViewById(R.id.cbCancelSubscription));
        assertTrue(send.isEnabled());

        // A second request while the first migration is still pending is refused as in progress.
        assertEquals(process.getString(R.string.migration_in_progress), refusal(confirmation, "free@example.com"));
        // Expiring the pending migration lifts that refusal, so the next refusals come from the
        // outages the stub reports, each giving its own code in the failure message.
        server.store.array("migrations").get(0).getAsJsonObject().addProperty("expires_at", "2000-01-01T00:00:00Z");
        server.store.array("outages").add("crm");
        assertEquals(process.getString(R.string.migration_process_failed, 400018), refusal(confirmation, "free@example.com"));
        server.store.array("outages").set(0, new JsonPrimitive("tickets"));
        assertEquals(process.getString(R.string.migration_process_failed, 400019), refusal(confirmation, "free@example.com"));
        server.store.array("outages").remove(0);
        // With the outages cleared, giving user 2, the free target, a store plan produces a
        // different refusal.
        AppTestSupport.paidPlan("2", "google");
        assertEquals(process.getString(R.string.user_migration_error_code_1420003), refusal(confirmation, "free@example.com"));
        // Setting the source, user 4, to free yields a refusal that carries its code.
        user("4").addProperty("plan", "free");
        assertEquals(process.getString(R.string.user_migration_error_process_with_code, 1420014),
                refusal(confirmation, "free@example.com"));
        // Marking the source as already migrated makes the server answer that the migration is
        // completed.
        user("4").addProperty("migrated_to", "member@example.com");
        assertEquals(process.getString(R.string.migration_process_completed), refusal(confirmation, "free@example.com"));

        // The saved session is put back in the app and then ended on the server, so the next
        // request fails on the session, closes the screen and clears the app's session id.
        App.setSessionId(session);
        server.store.endSession(session);
        request(confirmation, "free@example.com");
        AppTestSupport.waitUntil("the session error", confirmation::isFinishing);
        assertNull(App.getSessionId());
    }

    @Test
    public void aCardMemberCancelsThenDeletesTheAccountAndCanNoLongerLogIn() {
        AppTestSupport.paidPlan("1", "card");
        AppTestSupport.logIn("member@example.com", "member1234");
        String session = App.getSessionId();
        // For a card member, the delete button first opens the card cancellation screen, which
        // shows that the subscription is still available.
        AppTestSupport.click(account().findViewById(R.id.btnUnRegister));
        CreditCardAccountDeletionActivity cancel = started(CreditCardAccountDeletionActivity.class);
        assertTrue(cancel.findViewById(R.id.txtSubscriptionAvailable).isShown());
        AppTestSupport.click(cancel.findViewById(R.id.btnUnsubscribe));
        confirm();
        CreditCardAccountDeletionCompletedActivity cancelled = started(CreditCardAccountDeletionCompletedActivity.class);
        // After cancelling, the completion screen leads on to the ordinary deletion screen.
        AppTestSupport.click(cancelled.findViewById(R.id.btnGoToUnregister));
        AccountDeletionActivity deletion = AppTestSupport.next(AccountDeletionActivity.class);
        AppTestSupport.click(deletion.findViewById(R.id.btnUnRegister));
        confirm();
        started(AccountDeletionCompletedActivity.class);

        // Deletion ends the session both on the server and in the app.
        assertNull(server.store.userForSession(session));
        assertNull(App.getSessionId());
        // A login screen is built directly with Robolectric, and the deleted account's old
        // password is refused with the login error.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTestSupport.logIn(login, "member@example.com", "member1234");
        assertEquals(login.getString(R.string.error_login), text(login, R.id.tvErrorMessage));
    }

    @Test
    public void deletionStartsByPaymentKindAndCanDelete() {
        AppTestSupport.paidPlan("4", "google");
        AppTestSupport.paidPlan("1", "card");
        AppTestSupport.restore("ABCD-EFGH-JKLM-NPQR");
        // The restored in-app member is sent to the in-app purchase deletion screen.
        AppTestSupport.click(account().findViewById(R.id.btnUnRegister));
        started(InAppPurchaseAccountDeletionActivity.class);

        // A card member already marked cancelled skips cancellation and goes straight to deletion,
        // which still shows that the subscription is available.
        user("1").addProperty("cancelled", true);
        AppTestSupport.logIn("member@example.com", "member1234");
        AppTestSupport.click(account().findViewById(R.id.btnUnRegister));
        assertTrue(started(AccountDeletionActivity.class).findViewById(R.id.txtSubscriptionAvailable).isShown());

        AppTestSupport.logIn("free@example.com", "free12345");
        AppTestSupport.click(account().findViewById(R.id.btnUnRegister));
        AccountDeletionActivity deletion = started(AccountDeletionActivity.class);
        // The free user goes straight to deletion with no subscription notice.
        assertFalse(deletion.findViewById(R.id.txtSubscriptionAvailable).isShown());
        AppTestSupport.click(deletion.findViewById(R.id.btnUnRegister));
        confirm();
        started(AccountDeletionCompletedActivity.class);
        // Deleting removes only user 2; user 4's row remains with its hash_id.
        assertNull(user("2"));
        assertEquals("h0000004", user("4").get("hash_id").getAsString());
    }

    @Test
    public void licencesListTheLibrariesAndShowEachLicence() {
        LicenseActivity licences = fromHome(R.string.menu_license, LicenseActivity.class);
        assertEquals(licences.getString(R.string.retrofit), text(licences, R.id.txtRetrofit));
        // Clicking a library's name opens a dialog with its licence.
        AppTestSupport.click(licences.findViewById(R.id.txtRetrofit));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The one launcher entry of the app. */
    private static String launcherIcon(Activity screen) {
        // With flags 0, disabled components are not returned, so the count of exactly one checks
        // that only a single launcher alias is enabled.
        java.util.List<android.content.pm.ResolveInfo> entries = screen.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(screen.getPackageName()), 0);
        assertEquals(1, entries.size());
        // Strips the package prefix, so the result reads like SplashActivity03.
        return entries.get(0).activityInfo.name.replace("jp.co.melvabex.glay.view.activity.", "");
    }

    @Test
    public void choosingAnAppIconEnablesOnlyItsLauncherAliasAndTheBadgeClears() {
        // A badge value stored before launch makes the menu entry show its badge, and opening the
        // entry clears it from storage.
        new ResumeDataStorage(RuntimeEnvironment.getApplication()).setAppIconBadge("1");
        TopActivity top = AppTestSupport.launch();
        View entry = AppTestSupport.entry(top, R.string.menu_app_icon);
        assertTrue(entry.findViewById(R.id.menuBadge).isShown());
        AppTestSupport.click(entry);
        assertNull(new ResumeDataStorage(top).getAppIconBadge());

        AppIconActivity icons = AppTestSupport.next(AppIconActivity.class);
        assertTrue(icons.findViewById(R.id.imgIconDefaultChecked).isShown());
        assertEquals("SplashActivityDefault", launcherIcon(icons));
        AppTestSupport.click(icons.findViewById(R.id.cardIcon03));
        assertEquals(icons.getString(R.string.app_icon_changed), ShadowToast.getTextOfLatestToast());
        PackageManager manager = icons.getPackageManager();
        // Every alias other than the chosen 03 must be disabled, Default included; the alias name
        // serves as the assert message.
        for (String alias : new String[]{"Default", "01", "02", "03", "04", "05", "06", "07", "08"}) {
            assertEquals(alias, alias.equals("03") ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    manager.getComponentEnabledSetting(new ComponentName(icons, "jp.co.melvabex.glay.view.activity.SplashActivity" + alias)));
        }
        assertTrue(icons.findViewById(R.id.imgIcon03Checked).isShown());
        assertEquals("SplashActivity03", launcherIcon(icons));
        assertFalse(icons.findViewById(R.id.imgIconDefaultChecked).isShown());
    }
}
