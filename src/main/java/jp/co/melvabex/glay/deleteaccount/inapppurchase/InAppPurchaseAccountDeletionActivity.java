/*
 * Screen that hosts InAppPurchaseAccountDeletionFragment under a toolbar that shows a back button
 * and a title in place of the logo. onCreate sets the layout and then calls init, which binds the
 * views, configures the toolbar and adds the fragment to the content container.
 */
package jp.co.melvabex.glay.deleteaccount.inapppurchase;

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

public class InAppPurchaseAccountDeletionActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout toolBarBack;
    ImageView toolbarLogo;
    TextView toolbarTitle;

    public static Intent newIntent(Context context) {
        return new Intent(context, InAppPurchaseAccountDeletionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_purchase_account_deletion);
        init();
    }

    public void init() {
        // Binding must come first because every following line uses the toolbar fields, and they
        // stay null until bound.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);
        toolbarLogo.setVisibility(View.GONE);
        toolbarTitle.setText(getString(R.string.label_unregister));

        InAppPurchaseAccountDeletionFragment accountDeletionFragment =
                (InAppPurchaseAccountDeletionFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // After recreation the fragment manager restores the earlier fragment into R.id.content,
        // so a new one is added only when none is found; otherwise two would stack.
        if (accountDeletionFragment == null) {
            accountDeletionFragment = InAppPurchaseAccountDeletionFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), accountDeletionFragment, R.id.content);
        }
    }

    /**
     * Called by the binder's debounced click listener on the toolbar back area.
     */
    public void goBack() {
        onBackPressed();
    }
}
