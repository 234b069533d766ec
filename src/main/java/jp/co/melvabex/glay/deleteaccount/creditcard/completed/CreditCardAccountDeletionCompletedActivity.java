/*
 * Hosts the screen shown after a credit card subscription is cancelled. newIntent stores the
 * subscription end date. init binds and configures the toolbar with the back area hidden and a
 * close text shown, reads the date, and adds the completed fragment to R.id.content only if none
 * is there yet. Tapping the close text finishes the activity. No presenter is created for this
 * screen.
 */
package jp.co.melvabex.glay.deleteaccount.creditcard.completed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class CreditCardAccountDeletionCompletedActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout toolBarBack;
    ImageView toolbarLogo;
    TextView toolbarTitle;
    TextView toolbarClose;

    /**
     * Must match the key read in extractExtras; it is a separate constant from the deletion
     * activity's key of the same text.
     */
    private static final String EXTRA_SUBSCRIPTION_AVAILABLE = "extra.subscription.available";

    private String subscriptionAvailable = null;

    public static Intent newIntent(Context context, String subscriptionAvailable) {
        Intent intent = new Intent(context, CreditCardAccountDeletionCompletedActivity.class);
        intent.putExtra(EXTRA_SUBSCRIPTION_AVAILABLE, subscriptionAvailable);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_account_deletion_completed);
        init();
    }

    public void init() {
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);

        // Hiding the back area and showing close leaves close, which finishes this activity, as
        // the toolbar's only exit. When this screen is opened from the deletion fragment, that
        // screen has already been finished.
        toolBarBack.setVisibility(View.GONE);
        toolbarClose.setVisibility(View.VISIBLE);
        toolbarLogo.setVisibility(View.GONE);
        toolbarTitle.setText(this.getString(R.string.label_unregister));

        extractExtras();

        // View
        CreditCardAccountDeletionCompletedFragment creditCardAccountDeletionFragment = (CreditCardAccountDeletionCompletedFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // On recreation the restored fragment is reused along with its saved arguments, so no
        // second copy is added.
        if(creditCardAccountDeletionFragment == null) {
            creditCardAccountDeletionFragment = CreditCardAccountDeletionCompletedFragment.newInstance(subscriptionAvailable);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), creditCardAccountDeletionFragment, R.id.content);
        }
    }

    private void extractExtras() {
        // A missing extra leaves the date null, and that null is passed on to newInstance.
        this.subscriptionAvailable = getIntent().getStringExtra(EXTRA_SUBSCRIPTION_AVAILABLE);
    }

    public void onClickClose() {
        finish();
    }
}
