/*
 * Drives the confirmation step of account migration: two buttons each open a confirm dialog, after
 * which the user either logs in to an existing account or registers a new one in a child activity
 * started for result. A successful login returns an email that goes to the presenter as a
 * migration request. The presenter answers through the UserMigrationRequestContract.View
 * callbacks, which either open UserMigrationProcessActivity or show an error dialog. Later results
 * are copied to the host activity, which then finishes. The presenter must arrive through
 * setPresenter before a login result does.
 */
package jp.co.melvabex.glay.usermigrate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.model.usermigrate.UserMigrateRequestApiResponse;
import jp.co.melvabex.glay.user.UserRegisterActivity;
import jp.co.melvabex.glay.usermigrate.process.UserMigrationProcessActivity;
import jp.co.melvabex.glay.usermigrate.request.UserMigrationRequestContract;
import jp.co.melvabex.glay.utils.WebViewUtils;
import jp.co.melvabex.glay.view.activity.LoginActivity;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

public class MigrateAccountConfirmationFragment extends BaseFragment implements
        UserMigrationRequestContract.View {

  /**
   * Request codes for startActivityForResult, matched in onActivityResult. RESULT_FAILURE is a
   * result code, not a request code, so sharing the value 2 with REQUEST_CODE_MIGRATION_PROCESS
   * causes no clash; it differs from Activity.RESULT_OK (-1) and RESULT_CANCELED (0).
   */
  private static final int REQUEST_CODE_MIGRATE_ACCOUNT_LOGIN = 1;
  private static final int REQUEST_CODE_MIGRATION_PROCESS = 2;
  private static final int REQUEST_CODE_MIGRATION_NEW_USER = 3;
  public static final int RESULT_FAILURE = 2;

  @BindView(R.id.btnLogin)
  Button btnLogin;
  @BindView(R.id.btnRegister)
  Button btnRegister;
  @BindView(R.id.llUserGuide)
  LinearLayout llUserGuide;
  private Dialog loadingDialog;
  private String migrateAccountPassword = "";

  public static MigrateAccountConfirmationFragment newInstance() {
    return new MigrateAccountConfirmationFragment();
  }

  private UserMigrationRequestContract.Presenter presenter;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_migration_account_confirmation, container, false);
    ButterKnife.bind(this, view);

    init();
    return view;
  }

  /**
   * Runs from onCreateView after binding, so the buttons exist when listeners are set.
   * loadingDialog is assigned only here, so setLoadingIndicator works only after the view has been
   * created.
   */
  public void init() {
    loadingDialog = StatusDialog.showLoadingDialog(getActivity());

    setUpListeners();
  }

  private void setUpListeners() {
    btnLogin.setOnClickListener(view -> showMigrateConfirmDialog(false));
    btnRegister.setOnClickListener(view -> showMigrateConfirmDialog(true));
    llUserGuide.setOnClickListener(view -> WebViewUtils.getInstance().openWebView(getString(R.string.url_setting,
            getString(R.string.url_user_guide)),requireContext()));
  }

  /**
   * The dialog cannot be dismissed by tapping outside or by Back, so the user must pick cancel or
   * continue. Continue starts UserRegisterActivity when isRegisterAction is true and LoginActivity
   * otherwise, each with true as its second argument and its own request code.
   */
  public void showMigrateConfirmDialog(boolean isRegisterAction) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
    dialog.setTitle(getString(R.string.migrate_confirm_dialog_title))
          .setMessage(R.string.migrate_confirm_dialog_message)
          .setCancelable(false)
          .setNegativeButton(R.string.migrate_confirm_dialog_button_cancel, (dialogInterface, i) -> dialogInterface.dismiss())
          .setPositiveButton(R.string.migrate_confirm_dialog_button_continue, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            if (isRegisterAction) {
              startActivityForResult(UserRegisterActivity.newIntent(getActivity(),true), REQUEST_CODE_MIGRATION_NEW_USER);
            } else {
              startActivityForResult(LoginActivity.newIntent(getActivity(), true), REQUEST_CODE_MIGRATE_ACCOUNT_LOGIN);
            }
          });

          AlertDialog alertDialog = dialog.create();
          alertDialog.show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Example flows: a login result with RESULT_OK and an email extra triggers the API request,
    // while a missing email or any other result code does nothing. A process result with any code,
    // including RESULT_CANCELED, is forwarded and closes this screen. A registration result closes
    // it only for RESULT_OK or RESULT_FAILURE, so a cancelled registration (0) leaves the user
    // here to choose again.
    switch (requestCode) {
      case REQUEST_CODE_MIGRATE_ACCOUNT_LOGIN:
        if (resultCode == Activity.RESULT_OK) {
          if (data != null && data.getStringExtra("extra.migrate.user.email") != null) {
            migrateAccountPassword = data.getStringExtra("extra.migrate.user.password");
            // API call
            presenter.userMigrateRequest(App.getSessionId(), data.getStringExtra("extra.migrate.user.email"), App.getHashId());
          }
        }
        break;
      case REQUEST_CODE_MIGRATION_PROCESS:
        getActivity().setResult(resultCode);
        getActivity().finish();
        break;
      case REQUEST_CODE_MIGRATION_NEW_USER:
        if (resultCode == Activity.RESULT_OK || resultCode == RESULT_FAILURE) {
          getActivity().setResult(resultCode);
          getActivity().finish();
        }
    }

  }

  @Override
  public void userMigrateRequestSuccess(UserMigrateRequestApiResponse.Data data) {
    // The process screen gets the target email from the response, a null password and false for
    // the new-account flag; its subscription flag is true only when the response's process code
    // equals 1430002.
    startActivityForResult(UserMigrationProcessActivity.newIntent(getActivity(), data.getTo_email(), null,
                                                                  data.getProcess_code() == 1430002
                                                                  , false),
                           REQUEST_CODE_MIGRATION_PROCESS);

  }

  @Override
  public void userMigrateRequestError(int errorCode) {
    showErrorDialog(getString(R.string.user_migration_error_process_with_code, errorCode));
  }

  @Override
  public void userMigrateRequestToInAppPurchaseError() {
    showErrorDialog(getString(R.string.user_migration_error_code_1420003));
  }

  @Override
  public void sessionExpiredError() {
    App.getApplication().clearSession();
    getActivity().finish();
  }

  @Override
  public void showUserMigrationInProgress() {
    super.showMigrationInProgressDialog(getActivity());
  }

  @Override
  public void showUserMigrationFinished() {
    super.showMigrationFinishedDialog(getActivity());
  }

  @Override
  public void migrationProcessFailed(int errorCode) {
    super.showMigrationProcessFailedDialog(getActivity(), errorCode);
  }

  @Override
  public void setPresenter(UserMigrationRequestContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void setLoadingIndicator(boolean isActive) {
    if (isActive) {
      loadingDialog.show();
    } else {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void onDestroyView() {
    // Dismissing here keeps the loading dialog from staying on screen after the fragment's view is
    // gone.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    super.onDestroyView();
  }

  @Override
  public Context context() {
    return getContext();
  }

  @Override
  public void showError(String s) {
    showErrorDialog(getString(R.string.user_migration_error_process_not_completed));
  }

  /**
   * Used by userMigrateRequestError, userMigrateRequestToInAppPurchaseError and showError; it is
   * non-cancelable, so it closes only through its OK button.
   */
  public void showErrorDialog(String message) {
    AlertDialog.Builder dialog =
            new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
    dialog.setTitle(getString(R.string.label_error))
          .setMessage(message)
          .setCancelable(false)
          .setPositiveButton(
                  R.string.label_ok, (dialogInterface, i) -> dialogInterface.dismiss());

    AlertDialog alertDialog = dialog.create();
    alertDialog.show();
  }
}
