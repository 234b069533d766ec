/*
 * Shows the account deletion screen: a custom toolbar with a back button and the unregister title,
 * above an AccountDeletionFragment placed in R.id.content. A subscription string passed in the
 * starting Intent is handed on to the fragment. A new AccountDeletionPresenter joins the user
 * repository to that fragment each time the activity is created.
 */
package jp.co.melvabex.glay.deleteaccount;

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

public class AccountDeletionActivity extends BaseActivity {

    /**
     * Intent key under which newIntent stores the subscription string and extractExtras reads it
     * back.
     */
    private static final String EXTRA_SUBSCRIPTION_AVAILABLE = "extra.subscription.available";

    Toolbar toolbar;

    LinearLayout toolBarBack;

    ImageView toolbarLogo;

    TextView toolbarTitle;

    /**
     * Stays null when the Intent carries no such extra; the fragment then hides its subscription
     * text.
     */
    private String subscriptionAvailable = null;

    /**
     * @param subscriptionAvailable Subscription will be available until date of subscription
     */
    public static Intent newIntent(Context packageContext, String subscriptionAvailable) {
        Intent intent = new Intent(packageContext, AccountDeletionActivity.class);
        intent.putExtra(EXTRA_SUBSCRIPTION_AVAILABLE, subscriptionAvailable);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_deletion);
        init();
    }

    public void init() {
        // The toolbar fields are null until binding, so this call must come before any use of
        // them.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);
        toolbarLogo.setVisibility(View.GONE);
        toolbarTitle.setText(getString(R.string.label_unregister));
        // Must run before the fragment is created so that newInstance receives the extra's value.
        extractExtras();

        AccountDeletionFragment accountDeletionFragment = (AccountDeletionFragment)
                getSupportFragmentManager().findFragmentById(R.id.content);

        // After recreation the fragment manager has already restored the fragment, so a new one is
        // added only when none is found.
        if (accountDeletionFragment == null) {

            accountDeletionFragment = AccountDeletionFragment.newInstance(subscriptionAvailable);

            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), accountDeletionFragment, R.id.content);
        }

        // create the presenter
        new AccountDeletionPresenter(Injection.provideUserRepository(), accountDeletionFragment);
    }

    private void extractExtras() {
        subscriptionAvailable = getIntent().getStringExtra(EXTRA_SUBSCRIPTION_AVAILABLE);
    }

    /**
     * Invoked by the binder when the toolbar back button is clicked.
     */
    public void goBack(){
        onBackPressed();
    }
}
