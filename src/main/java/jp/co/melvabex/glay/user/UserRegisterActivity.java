/*
 * Hosts the account registration screen. It sets up a toolbar with a back button and a title,
 * reads the migration flag from the launching intent, and places a UserRegisterFragment in
 * R.id.content. It then creates a UserRegisterPresenter that joins the fragment with the user and
 * migration repositories. init must run after setContentView, because binding looks views up in
 * that layout.
 */
package jp.co.melvabex.glay.user;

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

public class UserRegisterActivity extends BaseActivity {

    /**
     * Intent key shared by newIntent and extractExtras.
     */
    private static final String EXTRA_IS_FROM_USER_MIGRATION = "extra.is.from.user.migration";

    Toolbar toolbar;

    LinearLayout toolBarBack;

    ImageView logo;

    TextView txtTitle;

    private boolean isFromUserMigration = false;

    /**
     * The flag decides whether the fragment shows the plain registration form or the migration
     * form.
     */
    public static Intent newIntent(Context context, boolean isFromUserMigration) {
        Intent intent = new Intent(context, UserRegisterActivity.class);
        intent.putExtra(EXTRA_IS_FROM_USER_MIGRATION, isFromUserMigration);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        init();
    }

    public void init() {
        // The four view fields stay null until this bind runs, so it must come before any toolbar
        // setup.
        ButterKnife.bind(this);

        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);
        logo.setVisibility(View.GONE);
        txtTitle.setText(getString(R.string.title_account_registration));
        txtTitle.setVisibility(View.VISIBLE);
        // Must run before the fragment is created, because newInstance takes the flag read here.
        extractExtras();

        // After the activity is recreated, the fragment manager may already hold the fragment, and
        // reusing it avoids adding a second copy.
        UserRegisterFragment userRegisterFragment = (UserRegisterFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content);

        if (userRegisterFragment == null) {
            userRegisterFragment = UserRegisterFragment.newInstance(isFromUserMigration);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), userRegisterFragment,
                    R.id.content);
        }

        // A presenter is built on every init, including when the fragment was reused, and the
        // result is not kept in a field here.
        new UserRegisterPresenter(
                this,
                Injection.provideUserRepository(),
                Injection.provideUserMigrationRepository(),
                userRegisterFragment);

    }

    /**
     * A missing extra or intent gives false, meaning plain registration.
     */
    private void extractExtras() {
        if (getIntent() != null) {
            isFromUserMigration = getIntent().getBooleanExtra(EXTRA_IS_FROM_USER_MIGRATION, false);
        } else {
            isFromUserMigration = false;
        }
    }

    /**
     * Called from the toolbar back click and behaves like the system back button.
     */
    public void goBack() {
        onBackPressed();
    }

}
