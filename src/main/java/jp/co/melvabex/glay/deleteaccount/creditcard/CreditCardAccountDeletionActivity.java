/*
 * Hosts the screen for cancelling a credit card subscription. newIntent packs the subscription
 * end-date string and the id into extras. onCreate sets the layout and runs init, which binds and
 * configures the toolbar, reads the extras and adds the deletion fragment to R.id.content unless
 * one is already there. init then builds a new presenter from the subscriber repository and that
 * fragment on every run, including after recreation. The toolbar back area calls goBack, which
 * acts like the system back button.
 */
package jp.co.melvabex.glay.deleteaccount.creditcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class CreditCardAccountDeletionActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout toolBarBack;
    ImageView toolbarLogo;
    TextView toolbarTitle;

    /**
     * These keys must match between newIntent and extractExtras; a mismatch silently yields the
     * defaults.
     */
    private static final String EXTRA_SUBSCRIPTION_AVAILABLE = "extra.subscription.available";
    private static final String EXTRA_SUBSCRIPTION_ID = "extra.subscription.id";

    private String subscriptionAvailable = null;
    private int subscriptionId = 0;

    public static Intent newIntent(Context context, String subscriptionAvailable, int subscriptionId) {
        Intent intent = new Intent(context, CreditCardAccountDeletionActivity.class);
        intent.putExtra(EXTRA_SUBSCRIPTION_AVAILABLE, subscriptionAvailable);
        intent.putExtra(EXTRA_SUBSCRIPTION_ID, subscriptionId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_account_deletion);
        init();
    }

    public void init() {
        // Binding must come first, because the toolbar fields stay null until it runs.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);
        toolbarLogo.setVisibility(View.GONE);
        toolbarTitle.setText(this.getString(R.string.label_unregister));

        // Extras are read before the fragment is built, because newInstance takes them as
        // arguments.
        extractExtras();

        // View
        CreditCardAccountDeletionFragment creditCardAccountDeletionFragment = (CreditCardAccountDeletionFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // After a configuration change the fragment manager restores the existing fragment, so a
        // new one is added only on first creation; this avoids stacking two copies in the
        // container.
        if(creditCardAccountDeletionFragment == null) {
            creditCardAccountDeletionFragment = CreditCardAccountDeletionFragment.newInstance(subscriptionAvailable, subscriptionId);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), creditCardAccountDeletionFragment, R.id.content);
        }

        // Presenter
        new CreditCardAccountDeletionPresenter(Injection.provideSubscriberRepository(), creditCardAccountDeletionFragment);
    }

    private void extractExtras() {
        this.subscriptionAvailable = getIntent().getStringExtra(EXTRA_SUBSCRIPTION_AVAILABLE);
        // A missing extra leaves the date null and the id 0.
        this.subscriptionId = getIntent().getIntExtra(EXTRA_SUBSCRIPTION_ID, 0);
    }

    public void goBack() {
        onBackPressed();
    }
}
