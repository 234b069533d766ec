/*
 * A Robolectric test of the buy and restore paths from the login selector, run signed out against
 * the stub server. Without Play Billing the product screen shows its reload view and hides the
 * purchase button. The selector's restore button and the one on its details screen both answer
 * with the same cannot-restore message, and the app ends with no session and no subscription.
 */
package jp.co.melvabex.glay;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.melvabex.glay.inappproducts.InAppProductsActivity;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.login.select.LoginSelectorDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Buying or restoring a subscription from the login selector. Play Billing is unavailable here, so
 * nothing is bought or restored and nothing is unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // Starts signed out, so that neither a session nor a subscription can come from an earlier
        // test.
        App.getApplication().clearSession();
    }

    private static String restoreMessage() {
        // The restore answer comes as an AlertDialog, and its message is returned for comparison.
        AppTestSupport.waitUntil("the restore answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return AppTestSupport.dialogMessage();
    }

    @Test
    public void withoutPlayBillingNothingIsBoughtOrRestored() {
        LoginSelectorActivity selector = Robolectric.buildActivity(LoginSelectorActivity.class).setup().get();
        // The new-user entry opens the product screen.
        AppTestSupport.click(selector.findViewById(R.id.loginSelectorNewUserLayout));
        InAppProductsActivity products = AppTestSupport.next(InAppProductsActivity.class);
        // With no billing, the screen's answer is its reload view, with the title_reload text.
        AppTestSupport.waitUntil("the product screen's answer", () -> products.findViewById(R.id.reloadLayout).isShown());
        assertEquals(products.getString(R.string.title_reload),
                ((TextView) products.findViewById(R.id.txtReloadTitle)).getText().toString());
        // No purchase can be started.
        assertFalse(products.findViewById(R.id.btnPurchase).isShown());

        AppTestSupport.click(selector.findViewById(R.id.btnLoginSelectorPurchased));
        assertEquals(selector.getString(R.string.cannot_restore_the_purchase), restoreMessage());
        // Dismissed so it does not cover the next step.
        ShadowDialog.getLatestDialog().dismiss();

        AppTestSupport.click(selector.findViewById(R.id.llLoginSelectorDetails));
        LoginSelectorDetailActivity detail = AppTestSupport.next(LoginSelectorDetailActivity.class);
        // The details screen has its own restore button, which gives the same message.
        AppTestSupport.click(detail.findViewById(R.id.btnLoginSelectorPurchased));
        assertEquals(selector.getString(R.string.cannot_restore_the_purchase), restoreMessage());
        // Neither restore attempt signed the user in or unlocked a subscription.
        assertNull(App.getSessionId());
        assertFalse(App.isSubscribed());
    }
}
