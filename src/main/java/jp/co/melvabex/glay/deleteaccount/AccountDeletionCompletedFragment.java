/*
 * Shows a fixed confirmation layout and nothing else; newInstance passes no arguments and the
 * fragment keeps no fields, so nothing needs restoring after recreation.
 */
package jp.co.melvabex.glay.deleteaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

/**
 * Tells that the account has been deleted; the toolbar's close ends the screen.
 */
public class AccountDeletionCompletedFragment extends BaseFragment {

    public static AccountDeletionCompletedFragment newInstance() {
        return new AccountDeletionCompletedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account_deletion_completed, container, false);
    }
}
