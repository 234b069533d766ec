/*
 * Shows the account registration form. It validates email and password as they are typed and
 * enables the register button only when both pass. Pressing next or done on the keyboard shows the
 * combined error text. A register click calls presenter.registerUser, or in migration mode sends a
 * migration request and then opens UserMigrationProcessActivity with the typed password, whose
 * result is passed to the host activity. Presenter callbacks show dialogs, inline errors or a
 * reload layout. The presenter must be set through setPresenter before any button is clicked.
 */
package jp.co.melvabex.glay.user;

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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.model.user.UserRegisterApiResponse;
import jp.co.melvabex.glay.model.usermigrate.UserMigrateRequestApiResponse;
import jp.co.melvabex.glay.usermigrate.process.UserMigrationProcessActivity;
import jp.co.melvabex.glay.utils.WebViewUtils;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

public class UserRegisterFragment extends BaseFragment implements UserRegisterContract.View {

    /**
     * Argument key written by newInstance and read by retrieveExtras.
     */
    private static final String ARG_IS_FROM_USER_MIGRATION = "arg.is.from.user.migration";
    /**
     * Matched in onActivityResult to recognise the migration process screen's result.
     */
    private static final int REQUEST_CODE_MIGRATION_PROCESS = 1;

    EditText editEmail;
    EditText editPassword;
    Button btnRegister;
    TextView tvErrorMessage;
    LinearLayout reloadLayout;
    Button btnReload;
    TextView txtTermsOfUse;
    TextView txtRegistrationDesc;
    LinearLayout llUserGuide;

    /**
     * Obtained once in init and then shown or dismissed by setLoadingIndicator and onDestroyView.
     */
    private Dialog loadingDialog;

    private UserRegisterContract.Presenter presenter;

    /**
     * Combined text shown in tvErrorMessage, rebuilt on each keyboard action.
     */
    private String errorMessage = "";
    /**
     * Last email and password check results. errorMessagePwd changes only on the password done
     * action, so the email check reuses whatever it last held.
     */
    private String errorMessageEmail = "";
    private String errorMessagePwd = "";

    private boolean isFromUserMigration = false;

    /**
     * Captured at register click in migration mode and passed to the migration process screen once
     * the request succeeds.
     */
    private String password;

    /**
     * The flag travels in the arguments bundle, so a fragment the system recreates gets it back.
     */
    public static UserRegisterFragment newInstance(boolean isFromUserMigration) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_FROM_USER_MIGRATION, isFromUserMigration);
        UserRegisterFragment fragment = new UserRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_register, container, false);
        // Fields are bound before init, which uses them at once.
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    public void init() {
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        // The flag must be read before setUpForm, which picks visibility and text from it.
        retrieveExtras();
        setUpForm();
        setUpListeners();
    }

    private void setUpForm() {
        // Migration mode shows the description and user guide and swaps the terms label for the
        // account terms text.
        if (isFromUserMigration) {
            txtRegistrationDesc.setVisibility(View.VISIBLE);
            txtTermsOfUse.setText(getText(R.string.hubsynch_account_terms));
            llUserGuide.setVisibility(View.VISIBLE);
        } else {
            txtRegistrationDesc.setVisibility(View.GONE);
            txtTermsOfUse.setText(getText(R.string.label_terms_of_use));
            llUserGuide.setVisibility(View.GONE);
        }
    }

    private void retrieveExtras() {
        if (getArguments() != null) {
            isFromUserMigration = getArguments().getBoolean(ARG_IS_FROM_USER_MIGRATION, false);
        } else {
            isFromUserMigration = false;
        }
    }

    public void setUpListeners() {
        // Monitor email EditText change.
        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Update register button layout with input information.
                setRegisterButtonEnable(isValidInputInfo());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Press return Key: Show alert for error field.
        editEmail.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Only the next action is consumed; other actions return false and keep their default
            // handling.
            if (i == EditorInfo.IME_ACTION_NEXT) {
                // Check email field validation for error.
                showIfEmailFieldInputError();
                return true;
            }
            return false;
        });

        // Monitor password EditText change.
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Update register button layout with input information.
                setRegisterButtonEnable(isValidInputInfo());
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });
        // Press return Key: Show alert for error field.
        editPassword.setOnEditorActionListener((textView, i, keyEvent) -> {
            // The done action checks both fields, not only the password.
            if (i == EditorInfo.IME_ACTION_DONE) {
                // Check password field validation for error.
                showIfPasswordFieldInputError();
                return true;
            }
            return false;
        });

        btnRegister.setOnClickListener(v -> {

            // Reset status
            hideErrorView();

            // Migration mode sends the email with session and hash ids; the password is held back
            // until the request succeeds.
            if (isFromUserMigration) {
                password = editPassword.getText().toString();
                presenter.userMigrateRequest(App.getSessionId(), editEmail.getText().toString(), App.getHashId());
            } else {
                // Call API register user.
                registerUser();
            }

        });

        // Reload button click event
        btnReload.setOnClickListener(v -> {
            //Hide reload button after click
            hideReloadLayout();
            // The reload button always retries plain registration, whatever the mode.
            registerUser();
        });

        txtTermsOfUse.setOnClickListener(v -> {
            if (isFromUserMigration) {
                // url_setting is formatted with the page-specific part to build the address opened
                // in the web view.
                WebViewUtils.getInstance().openWebView(getString(R.string.url_setting, getString(R.string.url_hubsynch_account_terms)), requireContext());
            } else {
                WebViewUtils.getInstance().openWebView(getString(R.string.url_setting, getString(R.string.url_terms)), requireContext());
            }
        });

        llUserGuide.setOnClickListener(v ->
                WebViewUtils.getInstance().openWebView(getString(R.string.url_setting, getString(R.string.url_user_guide)), requireContext())
        );
    }

    /**
     * Update Register button enabled state when email and password changed.
     *
     * @param isValid Email and password validation result.
     */
    private void setRegisterButtonEnable(boolean isValid) {
        btnRegister.setEnabled(isValid);
    }

    /**
     * Validate email and password information.
     */
    private boolean isValidInputInfo() {
        // Valid only when both checks return an empty string; any message means invalid.
        return emailInputValidation().equals("") && passwordInputValidation().equals("");
    }

    /**
     * Validate email input value.
     */
    private String emailInputValidation() {
        String emailInput = editEmail.getText().toString();
        //Check the value exists and at sign included
        if (TextUtils.isEmpty(emailInput) || emailInput.contains(" ") || emailInput.split("@").length != 2) {
            return getString(R.string.label_email_not_contain_at_sign);
        }
        // Check the min length must be 4 characters
        if (emailInput.length() < 4) {
            return getString(R.string.label_email_address_too_short);
        }
        return "";
    }

    /**
     * Validate password input value.
     */
    private String passwordInputValidation() {
        String pwdInput = editPassword.getText().toString();
        //Check the value exists
        if (TextUtils.isEmpty(pwdInput)) {
            // An empty password gets the same message as a wrong length.
            return getString(R.string.label_password_eight_to_sixteen);
        }
        // Check the length & max length must be 8 to 16 characters
        if (pwdInput.length() < 8 || pwdInput.length() > 16) {
            return getString(R.string.label_password_eight_to_sixteen);
        }
        return "";
    }

    /**
     * Validate email field if contains error and show error if required
     */
    private void showIfEmailFieldInputError() {
        //Reset error message
        errorMessage = "";
        // Check email field validation for error.
        errorMessageEmail = emailInputValidation();
        // A valid email moves focus on to the password field.
        if (!errorMessageEmail.equals("")) {
            errorMessage = errorMessageEmail;
            editEmail.requestFocus();
        } else {
            editPassword.requestFocus();
        }

        //Check if password validation failed, add password error to the list
        if (!errorMessagePwd.equals("")) {
            if (!errorMessage.equals("")) {
                errorMessage += "\n";
            }
            errorMessage += errorMessagePwd;
        }

        // Display the errors.
        if (!errorMessage.equals("")) {
            showErrorView(errorMessage);
        } else {
            hideErrorView();
        }
    }

    /**
     * Validate password field if contains error and show error if required
     */
    private void showIfPasswordFieldInputError() {
        //Reset error message
        errorMessage = "";
        // Check email and password fields validation for error.
        errorMessageEmail = emailInputValidation();
        errorMessagePwd = passwordInputValidation();
        // Email error comes first, then a newline, then the password error, for example "email
        // message\npassword message".
        if (!errorMessageEmail.equals("")) {
            errorMessage = errorMessageEmail;
        }

        //Check if password validation failed, add error to show
        if (!errorMessagePwd.equals("")) {
            if (!errorMessage.equals("")) {
                errorMessage += "\n";
            }
            errorMessage += errorMessagePwd;
            // Focus stays on the password while it is invalid; the keyboard is hidden only when
            // the password passes.
            editPassword.requestFocus();
        } else {
            hideKeyboard(editPassword);
        }

        // If validation error, we display the errors.
        if (!errorMessage.equals("")) {
            showErrorView(errorMessage);
        } else {
            hideErrorView();
        }
    }

    @Override
    public void showRegisterSuccessful(UserRegisterApiResponse.Data data) {
        showRegisterSuccessfulDialog();
    }

    @Override
    public void showRegisterError(String errorMessage) {
        showErrorView(errorMessage);
    }

    @Override
    public void showAlreadyRegister(String email) {
        showAlreadyRegisterErrorDialog(email);
    }

    @Override
    public void userMigrateRequestSuccess(UserMigrateRequestApiResponse.Data data) {
        // isInAppPurchased is true only when the process code equals this exact value.
        boolean isInAppPurchased = data.getProcess_code() == 1430002;
        Intent migrationProcessIntent = UserMigrationProcessActivity
                .newIntent(getActivity(),
                        data.getTo_email(),
                        password,
                        isInAppPurchased,
                        true);
        // The result arrives in onActivityResult under REQUEST_CODE_MIGRATION_PROCESS.
        startActivityForResult(migrationProcessIntent, REQUEST_CODE_MIGRATION_PROCESS);
    }

    @Override
    public void userMigrateRequestError(int processCode) {
        showErrorDialog(getString(R.string.user_migration_error_process_with_code, processCode));
    }

    @Override
    public void userMigrateRequestFailure() {
        showErrorDialog(getString(R.string.user_migration_error_process_not_completed));
    }

    @Override
    public void sessionExpiredError() {
        // Finishes the host with result code 2 instead of RESULT_OK.
        getActivity().setResult(2);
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
    public void migrationProcessFailed(int processCode) {
        super.showMigrationProcessFailedDialog(getActivity(), processCode);
    }

    @Override
    public void userMigrateRequestToInAppPurchaseError() {
        showErrorDialog(getString(R.string.user_migration_error_code_1420003));
    }

    @Override
    public void setPresenter(UserRegisterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean isActive) {
        // Relies on loadingDialog set in init; called before onCreateView, it would find a null
        // dialog.
        if (isActive) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses a showing dialog before the view goes away.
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
    public void showError(String errorMessage) {
        // After the base error handling, shows the reload layout so the user can retry
        // registration.
        super.showError(errorMessage);
        showReloadLayout();
    }

    /**
     * Sends the current text of both fields without checking them again here; the button is
     * enabled only when isValidInputInfo passes.
     */
    public void registerUser() {
        presenter.registerUser(editEmail.getText().toString(), editPassword.getText().toString());
    }

    /**
     * Show reload layout for reloading
     */
    public void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hide reload layout
     */
    public void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    /**
     * Show error message view
     */
    public void showErrorView(String errorMessage) {
        tvErrorMessage.setText(errorMessage);
        tvErrorMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Hide error message view
     */
    public void hideErrorView() {
        // INVISIBLE keeps the view's space, so the layout does not shift when an error appears.
        tvErrorMessage.setVisibility(View.INVISIBLE);
    }

    public void showAlreadyRegisterErrorDialog(String email) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        dialogBuilder.setTitle(getString(R.string.cannot_registered_user))
                .setMessage(R.string.label_email_already_used)
                .setCancelable(false)
                .setNegativeButton(R.string.label_close, (dialog, i) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.label_log_in, ((dialog, i) -> {
                    dialog.dismiss();
                    // Choosing to log in closes registration with RESULT_OK.
                    closeScreenWithResultOK();
                }))
                .show();
    }

    public void showRegisterSuccessfulDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        dialogBuilder.setMessage(getString(R.string.user_register_completed))
                .setCancelable(false)
                .setPositiveButton(R.string.label_log_in, ((dialog, i) -> {
                    dialog.dismiss();
                    // The success dialog can't be cancelled, so leaving it always finishes the
                    // screen with RESULT_OK.
                    closeScreenWithResultOK();
                }))
                .show();
    }

    /**
     * Assumes the fragment is still attached, as getActivity is used without a null check.
     */
    private void closeScreenWithResultOK() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Hide the soft keyboard of current view
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the migration screen is passed through to the host, which then
        // finishes.
        if (requestCode == REQUEST_CODE_MIGRATION_PROCESS) {
            getActivity().setResult(resultCode);
            getActivity().finish();
        }
    }

    /**
     * The dialog can't be cancelled; only OK closes it, and nothing else follows.
     */
    public void showErrorDialog(String errorMessage) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        dialogBuilder.setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, ((dialog, i) -> {
                    dialog.dismiss();
                }));
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }
}
