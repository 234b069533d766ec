/*
 * Shows the completion message for a cancelled credit card subscription and offers a button into
 * the general account deletion flow. onCreateView inflates and binds the layout, then runs init.
 * init reads the end date from the arguments, sets the button listener and fills the message. The
 * message uses the date, converted to Japanese format, for both placeholders.
 */
package jp.co.melvabex.glay.deleteaccount.creditcard.completed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.deleteaccount.AccountDeletionActivity;
import jp.co.melvabex.glay.utils.TimeUtils;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

public class CreditCardAccountDeletionCompletedFragment extends BaseFragment {

    TextView txtMessage;
    Button btnGoToUnregister;

    private static final String ARG_SUBSCRIPTION_AVAILABLE = "arg.subscription.available";

    private String subscriptionAvailable = null;

    public static CreditCardAccountDeletionCompletedFragment newInstance(String subscriptionAvailable) {
        Bundle args = new Bundle();
        args.putString(ARG_SUBSCRIPTION_AVAILABLE, subscriptionAvailable);
        CreditCardAccountDeletionCompletedFragment fragment = new CreditCardAccountDeletionCompletedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_card_account_deletion_completed, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        retrieveExtras();
        setUpListeners();
        // The message is set on every call, without the null or empty check the deletion fragment
        // uses before showing its date.
        this.txtMessage.setText(getString(R.string.label_cancel_user_subscription_completed,
                TimeUtils.convertDateWithJPFormat(subscriptionAvailable),
                TimeUtils.convertDateWithJPFormat(subscriptionAvailable)));
    }

    private void retrieveExtras() {
        if (getArguments() != null) {
            // With a null default, an absent key and a stored null both leave the date null.
            this.subscriptionAvailable = getArguments().getString(ARG_SUBSCRIPTION_AVAILABLE, null);
        }
        else {
            this.subscriptionAvailable = null;
        }
    }


    private void setUpListeners() {
        // Unregister
        btnGoToUnregister.setOnClickListener(v -> {
            // The end date is passed on to the account deletion screen. Finishing the host then
            // means back from that screen skips this one. The null check covers a detached
            // fragment, which has no activity.
            startActivity(AccountDeletionActivity.newIntent(getContext(), subscriptionAvailable));
            if(getActivity() != null) {
                getActivity().finish();
            }
        });
    }
}
