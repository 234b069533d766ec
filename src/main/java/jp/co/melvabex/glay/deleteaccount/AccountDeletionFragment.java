/*
 * Runs the account deletion screen for AccountDeletionContract. It shows the subscription end
 * date, asks for confirmation, and calls the presenter's deleteAccount with the current session
 * id. The presenter reports back through the View callbacks: the loading state, success (clear the
 * session and open the completed screen), failure with a code, session expiry (send the user to
 * login), and generic errors (show a reload layout for retrying). Results from the screens it
 * starts come back in onActivityResult, keyed by the two request codes.
 */
package jp.co.melvabex.glay.deleteaccount;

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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.utils.TimeUtils;
import jp.co.melvabex.glay.view.activity.LoginActivity;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

public class AccountDeletionFragment extends BaseFragment implements AccountDeletionContract.View {

    /**
     * Bundle key shared by newInstance, which writes it, and retrieveExtras, which reads it.
     */
    private static final String ARG_SUBSCRIPTION_AVAILABLE = "arg.subscription.available";

    /**
     * The completed screen was started and has returned; onActivityResult then finishes the host
     * activity with RESULT_OK.
     */
    private static final int REQUEST_CODE_COMPLETED = 1;
    /**
     * A login screen was started; its result sets loginConfirmed.
     */
    private static final int REQUEST_CODE_LOGIN_CONFIRMATION = 2;

    TextView txtSubscriptionAvailable;

    Button btnUnRegister;

    LinearLayout reloadLayout;

    Button btnReload;

    /**
     * Created again in init each time the view is created, and dismissed in onDestroyView if it is
     * still showing.
     */
    private Dialog loadingDialog;

    private AccountDeletionContract.Presenter presenter;

    private String subscriptionAvailable = null;

    /**
     * True only when the last login screen started by this fragment returned RESULT_OK.
     */
    private boolean loginConfirmed = false;

    public AccountDeletionFragment() {
    }

    /**
     * @param subscriptionAvailable Subscription will be available until date of subscription
     */

    public static AccountDeletionFragment newInstance(String subscriptionAvailable) {
        // Passing the value as an argument keeps it when the system recreates the fragment.
        Bundle arguments = new Bundle();
        arguments.putString(ARG_SUBSCRIPTION_AVAILABLE, subscriptionAvailable);

        AccountDeletionFragment fragment = new AccountDeletionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_deletion, container, false);
        // Fields must be bound before init, which reads them.
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    private void init(){
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        retrieveExtras();
        setUpListeners();
        // Null or empty hides the text; otherwise the same date, converted to the Japanese format,
        // is passed as both format arguments.
        if (subscriptionAvailable != null && !subscriptionAvailable.equals("")) {
            txtSubscriptionAvailable.setText(getString(
                    R.string.account_deletion_msg_subscription_dates,
                    TimeUtils.convertDateWithJPFormat(subscriptionAvailable),
                    TimeUtils.convertDateWithJPFormat(subscriptionAvailable)));
            txtSubscriptionAvailable.setVisibility(View.VISIBLE);
        } else {
            txtSubscriptionAvailable.setVisibility(View.GONE);
        }
    }

    private void retrieveExtras(){
        // When arguments are missing the field is null, and the text stays hidden.
        if (getArguments() != null) {
            subscriptionAvailable = getArguments().getString(ARG_SUBSCRIPTION_AVAILABLE, null);
        } else { // Default values if arguments are not available
            subscriptionAvailable = null;
        }
    }

    private void setUpListeners(){
        // Reload hides the reload layout and repeats the deletion.
        btnReload.setOnClickListener(view -> {
            hideReloadLayout();
            // setPresenter must have been called before either button is tapped, since both
            // handlers use presenter.
            presenter.deleteAccount(App.getSessionId());
        });
        btnUnRegister.setOnClickListener(v -> showDeleteConfirmationDialog());
    }

    @Override
    public void sessionExpiredError() {
        showSessionErrorDialog();
    }

    @Override
    public void showUnregisterSuccess() {
        // The session is cleared before the completed screen opens; its return is handled under
        // REQUEST_CODE_COMPLETED.
        App.getApplication().clearSession();
        startActivityForResult(AccountDeletionCompletedActivity.newIntent(getContext()), REQUEST_CODE_COMPLETED);
    }

    @Override
    public void showUnregisterFailed(int errorCode) {
        String message = getString(R.string.error_delete_account);
        // A zero code adds nothing; a code of 500, for example, gives the base message followed by
        // a new line and "(500)".
        if ( errorCode != 0) {
            message = message + "\n(" + errorCode + ")";
        }
        showErrorDialog(message);
    }

    @Override
    public void setPresenter(AccountDeletionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void showError(String message) {
        // The message is not shown; the reload layout offers a retry instead.
        showReloadLayout();
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void showLoading() {
        // While the fragment is detached getContext is null, so the dialog is left alone.
        if (getContext() == null) {
            return;
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (getContext() == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here stops the dialog from staying on screen after the view has gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    public void showSessionErrorDialog() {
        new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                .setMessage(getString(R.string.session_error))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    // Opens login with the stored email; its result comes back under
                    // REQUEST_CODE_LOGIN_CONFIRMATION.
                    startActivityForResult(LoginActivity.newIntent(getContext(), App.getUserEmail()), REQUEST_CODE_LOGIN_CONFIRMATION);
                })
                .show();
    }

    public void showErrorDialog(String message) {
        new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    // Confirming any error closes the whole deletion activity.
                    getActivity().finish();
                })
                .show();
    }

    public void showDeleteConfirmationDialog() {
        //All dialog has the same style
        new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                .setMessage(getString(R.string.label_account_deletion_confirmation))
                .setCancelable(false)
                .setNegativeButton(R.string.label_do_not_release, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.label_release, (dialog, which) -> {
                    dialog.dismiss();
                    // Deletion starts only after this explicit confirmation; the negative button
                    // just closes the dialog.
                    presenter.deleteAccount(App.getSessionId());
                })
                .show();
    }

    public void showLoginConfirmationDialog() {
        new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                .setMessage(getString(R.string.label_account_deletion_confirmation_login))
                .setCancelable(false)
                .setPositiveButton(R.string.label_ok, (dialog, which) -> {
                    dialog.dismiss();
                    // Unlike the session error path, login is opened here without a stored email.
                    startActivityForResult(
                            LoginActivity.newIntent(getContext()),
                            REQUEST_CODE_LOGIN_CONFIRMATION);
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the completed screen, whatever its code, finishes the host activity with
        // RESULT_OK.
        if (requestCode == REQUEST_CODE_COMPLETED) {
            if (getActivity() == null) {
                return;
            }
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (requestCode == REQUEST_CODE_LOGIN_CONFIRMATION) {
            // Any result other than RESULT_OK, including a cancelled login, sets this to false.
            loginConfirmed = resultCode == Activity.RESULT_OK;
        }
    }
}
