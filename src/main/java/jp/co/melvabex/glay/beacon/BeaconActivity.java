/*
 * Screen hosting the beacon list. It binds the toolbar, finds or adds a BeaconFragment in the
 * content container, and pairs that fragment with a BeaconPresenter built on the beacon
 * repository. Beacon events inherited from BaseActivity are overridden so that each one refreshes
 * the fragment by calling its onResume.
 */
package jp.co.melvabex.glay.beacon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.model.beacon.Beacon;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class BeaconActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout toolBarBack;
    private ResumeDataStorage preference;
    private BeaconFragment fragment;

    public static Intent newIntent(Context context) {
        return new Intent(context, BeaconActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beacon);
        init();
        // preference is created after init, so nothing inside init may use it.
        preference = new ResumeDataStorage(this);
    }

    public void init() {
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);
        // After recreation the fragment manager may already hold the fragment, so a new one is
        // added only when none is found.
        fragment = (BeaconFragment) getSupportFragmentManager().findFragmentById(R.id.content);

        if (fragment == null) {
            fragment = BeaconFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content);
        }

        new BeaconPresenter(Injection.provideBeaconRepository(), fragment);
    }

    public void goBack() {
        onBackPressed();
    }

    /**
     * Disables further beacon discovered dialogs and refreshes the beacon list.
     */
    @Override
    protected void showBeaconDiscoveredDialog() {
        // Turns off the discovered-dialog setting and calls the fragment's onResume directly to
        // reload the list.
        preference.setShouldShowBeaconDiscoveredDialog(false);
        if (fragment != null) {
            fragment.onResume();
        }
    }

    @Override
    protected void onClickSessionErrorDialogCancel(@NonNull DialogInterface dialog) {
        super.onClickSessionErrorDialogCancel(dialog);
        // Cancelling the session error dialog also closes this screen once the base handling is
        // done.
        finish();
    }


    @Override
    public void showBeaconDiscoverError(Beacon beacon) {
        super.showBeaconDiscoverError(beacon);
        if (fragment != null) {
            fragment.onResume();
        }
    }
}
