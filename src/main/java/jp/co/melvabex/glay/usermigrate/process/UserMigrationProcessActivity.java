/*
 * Hosts the migration process screen. It reads the target email, password and two flags from its
 * launch Intent, creates a UserMigrationProcessFragment from them when R.id.content is empty, and
 * attaches a UserMigrationProcessPresenter backed by the migration repository. Callers build the
 * launch Intent with newIntent so the extra keys match those read back in extractExtras. The
 * toolbar is set up like the confirmation screen's, with a back button that goes through normal
 * back handling.
 */
package jp.co.melvabex.glay.usermigrate.process;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class UserMigrationProcessActivity extends BaseActivity {

  /**
   * Keys shared by newIntent and extractExtras; changing one side alone makes the value fall back
   * to its default when read.
   */
  private static final String EXTRA_TARGET_EMAIL = "extra.target.email";
  private static final String EXTRA_TARGET_PASSWORD = "extra.target.password";
  private static final String EXTRA_TARGET_ACCOUNT_HAS_SUBSCRIPTION = "extra.target.account.has.subscription";
  private static final String EXTRA_TARGET_ACCOUNT_IS_NEW = "extra.target.account.is.new";

  @BindView(R.id.toolBar)
  Toolbar toolbar;
  @BindView(R.id.toolbarBack)
  LinearLayout toolBarBack;
  @BindView(R.id.txtTitle)
  TextView txtTitle;
  @BindView(R.id.logo)
  ImageView logo;

  private String targetEmail;
  private String targetPassword;
  private boolean hasSubscriptionInTargetAccount;
  private boolean isMigrateToNewAccount;

  /**
   * Email and password may be null; they are still stored as extras, and extractExtras then reads
   * them back as null.
   */
  public static Intent newIntent(Context context, String email, String password, boolean hasSubscription, boolean isNewAccount) {
    Intent intent = new Intent(context, UserMigrationProcessActivity.class);
    intent.putExtra(EXTRA_TARGET_EMAIL, email);
    intent.putExtra(EXTRA_TARGET_PASSWORD, password);
    intent.putExtra(EXTRA_TARGET_ACCOUNT_HAS_SUBSCRIPTION, hasSubscription);
    intent.putExtra(EXTRA_TARGET_ACCOUNT_IS_NEW, isNewAccount);
    return intent;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_migration_process);

    init();
  }

  public void init() {
    ButterKnife.bind(this);
    setUpCustomToolBar(toolbar);

    toolBarBack.setVisibility(View.VISIBLE);
    logo.setVisibility(View.GONE);
    txtTitle.setText(getString(R.string.title_account_linkage));
    txtTitle.setVisibility(View.VISIBLE);

    // Must run before the fragment is built, since newInstance takes the fields it fills; when a
    // restored fragment already exists, these values are not passed to it again.
    extractExtras();

    UserMigrationProcessFragment fragment =
            (UserMigrationProcessFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.content);
    if (fragment == null) {
      // Create the fragment
      fragment =
              UserMigrationProcessFragment.newInstance(
                      targetEmail, targetPassword, hasSubscriptionInTargetAccount, isMigrateToNewAccount);
      ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content);
    }
    // Create the presenter
    new UserMigrationProcessPresenter(Injection.provideUserMigrationRepository(), fragment);
  }

  @OnClick(R.id.toolbarBack)
  public void goBack() {
    onBackPressed();
  }

  private void extractExtras() {
    // With no extras at all, every field gets its default. With extras, each missing key falls
    // back the same way: an Intent holding only an email yields a null password and both flags
    // false.
    if (getIntent().getExtras() == null) {
      targetEmail = null;
      targetPassword = null;
      hasSubscriptionInTargetAccount = false;
      isMigrateToNewAccount = false;
      return;
    }
    targetEmail = getIntent().getExtras().getString(EXTRA_TARGET_EMAIL, null);
    targetPassword = getIntent().getExtras().getString(EXTRA_TARGET_PASSWORD, null);
    hasSubscriptionInTargetAccount = getIntent().getExtras().getBoolean(
            EXTRA_TARGET_ACCOUNT_HAS_SUBSCRIPTION, false);
    isMigrateToNewAccount = getIntent().getExtras().getBoolean(
            EXTRA_TARGET_ACCOUNT_IS_NEW, false);
  }

}
