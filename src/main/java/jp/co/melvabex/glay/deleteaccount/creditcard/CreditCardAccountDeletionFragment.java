/*
 * Shows the unsubscribe screen for a credit card subscription and serves as the view side of a
 * contract with a presenter. onCreateView inflates the layout, binds the views and runs init. init
 * creates the loading dialog, reads the arguments, hooks the button and shows or hides the
 * end-date text. The button opens a confirmation dialog; confirming calls
 * presenter.cancelSubscription. The presenter reports back through setLoadingIndicator,
 * showUnsubscribeSuccess, showUnsubscribeFailed, showError or sessionExpiredError. On success the
 * completed screen opens with the same date and the host activity finishes.
 */
package jp.co.melvabex.glay.deleteaccount.creditcard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.deleteaccount.creditcard.completed.CreditCardAccountDeletionCompletedActivity;
import jp.co.melvabex.glay.utils.TimeUtils;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

public class CreditCardAccountDeletionFragment extends BaseFragment implements CreditCardAccountDeletionContract.View {

    TextView txtSubscriptionAvailable;
    Button btnUnsubscribe;

    private static final String ARG_SUBSCRIPTION_AVAILABLE = "arg.subscription.available";
    private static final String ARG_SUBSCRIPTION_ID = "arg.subscription.id";

    private Dialog loadingDialog;

    /**
     * Set through setPresenter; the confirmation dialog's positive button dereferences it, so it
     * has to be set before the user confirms.
     */
    private CreditCardAccountDeletionContract.Presenter presenter;

    private String subscriptionAvailable = null;
    private int subscriptionId = 0;

    public static CreditCardAccountDeletionFragment newInstance(String subscriptionAvailable, int subscriptionId) {
        Bundle args = new Bundle();
        args.putString(ARG_SUBSCRIPTION_AVAILABLE, subscriptionAvailable);
        args.putInt(ARG_SUBSCRIPTION_ID, subscriptionId);
        CreditCardAccountDeletionFragment fragment = new CreditCardAccountDeletionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_card_account_deletion, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The returned dialog is kept so that showLoading, hideLoading and onDestroyView all act
        // on the same instance.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());

        retrieveExtras();
        setUpListeners();

        // Subscription
        if(this.subscriptionAvailable != null && !this.subscriptionAvailable.equals("")) {
            // The text appears only for a non-null, non-empty date; null or "" hides it. The same
            // converted date fills both format placeholders.
            this.txtSubscriptionAvailable.setText(this.getString(R.string.account_deletion_msg_subscription_dates,
                    TimeUtils.convertDateWithJPFormat(this.subscriptionAvailable),
                    TimeUtils.convertDateWithJPFormat(this.subscriptionAvailable)));
            this.txtSubscriptionAvailable.setVisibility(View.VISIBLE);
        }
        else {
            this.txtSubscriptionAvailable.setVisibility(View.GONE);
        }
    }

    private void retrieveExtras() {
        if (getArguments() != null) {
            // With a null default, this returns null both when the key is absent and when null was
            // stored.
            this.subscriptionAvailable = getArguments().getString(ARG_SUBSCRIPTION_AVAILABLE, null);
            this.subscriptionId = getArguments().getInt(ARG_SUBSCRIPTION_ID, 0);
        }
        else {
            // Without arguments, both fields are reset to the same defaults a missing key would
            // give.
            this.subscriptionAvailable = null;
            this.subscriptionId = 0;
        }
    }

    private void setUpListeners() {
        // Unsubscribe
        btnUnsubscribe.setOnClickListener(v -> {
            showConfirmationDialog();
        });
    }

    /* Contract.View */
    @Override
    public void sessionExpiredError() {
        // The session is cleared before the dialog appears, so it is discarded however the dialog
        // ends; the dialog's OK button finishes the activity.
        App.getApplication().clearSession();
        showSessionErrorDialog();
    }

    @Override
    public void showUnsubscribeSuccess() {
        // The end date is forwarded so the completed screen can show it. Finishing the host means
        // back from the completed screen does not return here. The null check covers a fragment
        // that is already detached.
        startActivity(CreditCardAccountDeletionCompletedActivity.newIntent(getContext(), subscriptionAvailable));
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showUnsubscribeFailed(int errorCode) {
        // An error code of 0 gives the plain message; any other code is appended on a new line.
        // For example, 42 gives the message followed by "\n(42)".
        String message = (errorCode == 0) ? getString(R.string.error_cancel_subscription) : getString(R.string.error_cancel_subscription) + "\n(" + errorCode + ")";
        showErrorDialog(message);
    }

    @Override
    public void showError(String errorMessage) {
        showErrorDialog(errorMessage);
    }

    @Override
    public void setPresenter(CreditCardAccountDeletionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Maps the presenter's single flag onto the two loading methods, so both paths share the
        // same context guard.
        if(active) {
            showLoading();
        }
        else {
            hideLoading();
        }
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void showLoading() {
        // With no context the fragment is detached, so showing the dialog is skipped rather than
        // attempted on a window that is gone.
        if(this.getContext() == null) {
            return;
        }

        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Same guard as showLoading, so a late hide from the presenter after detaching does
        // nothing.
        if(this.getContext() == null) {
            return;
        }

        loadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        // A dialog still showing is dismissed before the view goes away, so it is not left on a
        // window that is being torn down.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    /* Dialogs */
    public void showSessionErrorDialog() {
        // The dialog cannot be cancelled, so OK is the only way out, and it finishes the host
        // activity.
        new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                .setMessage(getString(R.string.session_error))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    getActivity().finish();
                })
                .show();
    }

    public void showErrorDialog(String message) {
        // The dialog cannot be cancelled; OK only dismisses it, leaving the user on this screen to
        // try again.
        new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    public void showConfirmationDialog() {
        // The negative button only closes the dialog. The positive button closes it and then asks
        // the presenter to cancel, using the current session id and the id from the arguments (0
        // when none was given).
        new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                .setMessage(getString(R.string.label_cancel_subscription_confirmation))
                .setCancelable(false)
                .setNegativeButton(R.string.label_do_not_release, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.label_release, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.cancelSubscription(App.getSessionId(), subscriptionId);
                })
                .show();
    }
}
