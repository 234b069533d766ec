/*
 * Runs the screen where the user confirms a migration to a target account by entering an
 * authorization code. newInstance packs the target email, password and two flags into arguments;
 * onCreateView binds the views, and init reads the arguments back, wires listeners and fills the
 * form. Clicks hand the code and the App session values to the presenter, which answers through
 * the Contract.View callbacks. Success shows a completion dialog, coded API errors show inline
 * text, and showError reveals a reload panel. An expired session leads through a login activity
 * whose result decides whether the host activity finishes.
 */
package jp.co.melvabex.glay.usermigrate.process;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.model.usermigrate.UserMigrateProcessApiResponse;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

public class UserMigrationProcessFragment extends BaseFragment implements UserMigrationProcessContract.View {

    public static final int PROCESS_CODE_MIGRATION_PATTERN_3 = 1430002;

    private static final String ARG_TARGET_EMAIL = "arg.target.email";
    private static final String ARG_TARGET_PASSWORD = "arg.target.password";
    private static final String ARG_TARGET_ACCOUNT_HAS_SUBSCRIPTION = "arg.target.account.has.subscription";
    private static final String ARG_TARGET_ACCOUNT_IS_NEW = "arg.target.account.is.new";

    private static final int REQUEST_CODE_LOGIN = 1;

    private ResumeDataStorage preference;
    private UserMigrationProcessContract.Presenter presenter;
    private Dialog loadingDialog;

    private String targetEmail;
    private String targetPassword;
    /**
     * Decides whether the cancel-subscription row is shown and whether its checkbox must be ticked
     * for the form to be valid.
     */
    private boolean hasSubscriptionInTargetAccount;
    /**
     * Chooses between the new-account and existing-account title and message in the completion
     * dialog.
     */
    private boolean isMigrateToNewAccount;

    // Bound by UserMigrationProcessFragment$$ViewBinder
    TextView txtTargetEmail;
    EditText editAuthCode;
    LinearLayout llCancelSubscription;
    CheckBox cbCancelSubscription;
    TextView txtErrorMessage;
    Button btnRequestMigration;
    LinearLayout reloadLayout;
    Button btnReload;

    /**
     * All four inputs go into the arguments Bundle so they survive re-creation of the fragment;
     * retrieveExtras reads them back with the same keys.
     */
    public static UserMigrationProcessFragment newInstance(String targetEmail, String targetPassword,
                                                           boolean hasSubscription, boolean isNewAccount) {
        Bundle args = new Bundle();
        args.putString(ARG_TARGET_EMAIL, targetEmail);
        args.putString(ARG_TARGET_PASSWORD, targetPassword);
        args.putBoolean(ARG_TARGET_ACCOUNT_HAS_SUBSCRIPTION, hasSubscription);
        args.putBoolean(ARG_TARGET_ACCOUNT_IS_NEW, isNewAccount);
        UserMigrationProcessFragment fragment = new UserMigrationProcessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_migration_process, container, false);
        // Views must be bound before init, because setUpListeners and setFormData use the bound
        // fields.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Arguments are read before listeners and form data, because setFormData needs targetEmail and
     * the subscription flag, and validation also reads that flag.
     */
    private void init() {
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        preference = new ResumeDataStorage(getActivity());
        retrieveExtras();
        setUpListeners();
        setFormData();
    }

    private void retrieveExtras() {
        // Without arguments all four values fall back to null or false, and the null email then
        // makes setFormData finish the host activity.
        if (getArguments() != null) {
            targetEmail = getArguments().getString(ARG_TARGET_EMAIL, null);
            targetPassword = getArguments().getString(ARG_TARGET_PASSWORD, null);
            hasSubscriptionInTargetAccount = getArguments().getBoolean(ARG_TARGET_ACCOUNT_HAS_SUBSCRIPTION, false);
            isMigrateToNewAccount = getArguments().getBoolean(ARG_TARGET_ACCOUNT_IS_NEW, false);
        } else {
            targetEmail = null;
            targetPassword = null;
            hasSubscriptionInTargetAccount = false;
            isMigrateToNewAccount = false;
        }
    }

    private void setFormData() {
        // Without a hash id in App or a target email there is nothing to migrate, so the host
        // activity is finished instead of filling the form.
        if (App.getHashId() == null || targetEmail == null) {
            getActivity().finish();
        } else {
            txtTargetEmail.setText(targetEmail);
            llCancelSubscription.setVisibility(hasSubscriptionInTargetAccount ? View.VISIBLE : View.GONE);
        }
    }

    private void setUpListeners() {
        // Reload hides its panel and repeats the same request; the migrate button below clears the
        // previous error before sending.
        btnReload.setOnClickListener(v -> {
            hideReloadLayout();
            requestUserMigrationProcess();
        });

        btnRequestMigration.setOnClickListener(v -> {
            hideErrorMessage();
            requestUserMigrationProcess();
        });

        // Validation reruns on every text change here and on every checkbox change below, so the
        // migrate button is enabled only while the form is valid.
        editAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnRequestMigration.setEnabled(isValidFormData());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cbCancelSubscription.setOnCheckedChangeListener((buttonView, isChecked) -> {
            btnRequestMigration.setEnabled(isValidFormData());
        });
    }

    private boolean isValidFormData() {
        // Valid means exactly six characters in the code field and, when the target account has a
        // subscription, a ticked checkbox. For example, "12345" fails, while "123456" passes when
        // there is no subscription.
        return !TextUtils.isEmpty(editAuthCode.getText().toString())
                && editAuthCode.getText().toString().length() == 6 // double-check for valid authorization code
                && (!hasSubscriptionInTargetAccount || cbCancelSubscription.isChecked());
    }

    private void requestUserMigrationProcess() {
        // Sends the session and hash id held in App at click time plus the code as typed. The
        // presenter must already have been set through setPresenter.
        presenter.userMigrateProcess(App.getSessionId(), App.getHashId(), targetEmail, targetPassword,
                editAuthCode.getText().toString());
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    private void showErrorMessage(String errorMessage) {
        txtErrorMessage.setText(errorMessage);
        txtErrorMessage.setVisibility(View.VISIBLE);
    }

    private void hideErrorMessage() {
        txtErrorMessage.setText("");
        // INVISIBLE rather than GONE keeps the error line's space reserved, so the layout does not
        // shift when a message appears.
        txtErrorMessage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void userMigrateProcessSuccess(UserMigrateProcessApiResponse.Data data) {
        showMigrationProcessCompleteDialog();
    }

    @Override
    public void userMigrateProcessError(int errorCode) {
        // These codes have their own messages in ErrorMessageProvider
        if (errorCode == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_DESTINATION_IS_IN_APP_PURCHASE
                || errorCode == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_VERIFICATION_CODE_INCORRECT
                || errorCode == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_AUTH_CODE_EXPIRED) {
            // setErrorCode must run before getErrorMessageAndCode, which builds the text for the
            // code just set.
            ErrorMessageProvider
                    .getInstance(getContext())
                    .setErrorCode(errorCode);

            showErrorMessage(ErrorMessageProvider
                    .getInstance(getContext()).getErrorMessageAndCode());
        } else {
            // Any other code is shown through a string resource formatted with the numeric code
            // itself.
            showErrorMessage(getString(R.string.user_migration_error_process_with_code, errorCode));
        }
    }

    @Override
    public void sessionExpiredError() {
        // The local session is cleared first; the dialog then lets the user log in again or leave
        // the screen.
        App.getApplication().clearSession();
        showSessionErrorDialog();
    }

    @Override
    public void setPresenter(UserMigrationProcessContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean loadingIndicator) {
        // loadingDialog is created in init, so this callback relies on onCreateView having run.
        if (loadingIndicator) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps a showing dialog from outliving the fragment's view.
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
    public void showError(String message) {
        // Besides the base class handling, reveals the reload panel whose button retries the
        // migration request.
        super.showError(message);
        showReloadLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_LOGIN: {
                // Only a login that did not return RESULT_OK finishes the host with result 1. On
                // RESULT_OK nothing happens here, and the form stays for another attempt.
                if (resultCode != Activity.RESULT_OK) {
                    getActivity().setResult(1);
                    getActivity().finish();
                }
                break;
            }
        }
    }

    public void showSessionErrorDialog() {
        // The dialog is non-cancelable, so the user must choose. Cancel finishes the host with
        // result 1; OK starts the login activity, whose outcome arrives in onActivityResult under
        // REQUEST_CODE_LOGIN.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);

        builder
                .setMessage(getString(R.string.session_error))
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    getActivity().setResult(1);
                    getActivity().finish();
                })
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    startActivityForResult(LoginSelectorActivity.newIntent(getContext()), REQUEST_CODE_LOGIN);
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showMigrationProcessCompleteDialog() {
        // Also non-cancelable: Close is the only way out, and it finishes the host with RESULT_OK,
        // the success path of this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);

        builder
                .setTitle(isMigrateToNewAccount
                        ? getString(R.string.migration_completed_title_new_account)
                        : getString(R.string.migration_completed_title_existing_account))
                .setMessage(isMigrateToNewAccount
                        ? getString(R.string.migration_completed_message_new_account)
                        : getString(R.string.migration_completed_message_existing_account))
                .setCancelable(false)
                .setPositiveButton(R.string.label_close, (dialog, i) -> {
                    dialog.dismiss();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
