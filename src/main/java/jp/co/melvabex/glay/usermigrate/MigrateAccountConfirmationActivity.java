/*
 * Hosts the account-migration confirmation screen. It sets up the shared custom toolbar with a
 * back button and a title, places a MigrateAccountConfirmationFragment in R.id.content, and
 * attaches a UserMigrationRequestPresenter backed by the migration repository to that fragment.
 * The fragment does the user-facing work; this activity only builds the frame and routes the back
 * button to normal back handling.
 */
package jp.co.melvabex.glay.usermigrate;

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
import jp.co.melvabex.glay.usermigrate.request.UserMigrationRequestPresenter;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class MigrateAccountConfirmationActivity extends BaseActivity {

  @BindView(R.id.toolBar)
  Toolbar toolbar;
  @BindView(R.id.toolbarBack)
  LinearLayout toolBarBack;
  @BindView(R.id.txtTitle)
  TextView txtTitle;
  @BindView(R.id.logo)
  ImageView logo;

  public static Intent newIntent(Context context) {
    return new Intent(context, MigrateAccountConfirmationActivity.class);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_migrate_account_confirmation);

    init();
  }

  /**
   * ButterKnife.bind must follow setContentView in onCreate, since the fields are looked up in the
   * inflated layout. On recreation the fragment manager already holds the fragment, so it is
   * reused rather than added twice, but a fresh presenter is still built for it each time.
   */
  public void init() {
    ButterKnife.bind(this);
    setUpCustomToolBar(toolbar);

    toolBarBack.setVisibility(View.VISIBLE);
    logo.setVisibility(View.GONE);
    txtTitle.setText(getString(R.string.title_account_linkage_registration));
    txtTitle.setVisibility(View.VISIBLE);

    MigrateAccountConfirmationFragment migrateAccountFragment = (MigrateAccountConfirmationFragment) getSupportFragmentManager()
            .findFragmentById(R.id.content);
    if (migrateAccountFragment == null) {
      // Create the fragment
      migrateAccountFragment = MigrateAccountConfirmationFragment.newInstance();
      ActivityUtils.addFragmentToActivity(
              getSupportFragmentManager(), migrateAccountFragment, R.id.content);
    }
    // Create the presenter
    new UserMigrationRequestPresenter(Injection.provideUserMigrationRepository(),
            migrateAccountFragment);
  }

  @OnClick(R.id.toolbarBack)
  public void goBack() {
    onBackPressed();
  }

}
