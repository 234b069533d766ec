package jp.co.melvabex.glay.deleteaccount.inapppurchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

/**
 * Tells a member who pays through an in-app purchase that the subscription is cancelled in the
 * store, and that the account can be deleted once it has ended.
 */
public class InAppPurchaseAccountDeletionFragment extends BaseFragment {

    public static InAppPurchaseAccountDeletionFragment newInstance() {
        return new InAppPurchaseAccountDeletionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_in_app_purchase_account_deletion, container, false);
    }
}
