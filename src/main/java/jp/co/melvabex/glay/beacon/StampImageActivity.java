/*
 * Screen that shows StampImageFragment below a toolbar whose back button is visible. onCreate sets
 * the layout, then init binds the views, installs the toolbar and attaches the fragment to
 * R.id.content. If the fragment manager already holds a fragment there, as it can after
 * recreation, that one is reused instead of adding a second. Two BaseActivity hooks for discovered
 * beacons clear a stored flag or call the base handling, then re-run the fragment's onResume.
 * Cancelling the session-error dialog closes this screen.
 */
package jp.co.melvabex.glay.beacon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.model.beacon.Beacon;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class StampImageActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    Toolbar toolbar;

    @BindView(R.id.toolbarBack)
    LinearLayout toolBarBack;

    private StampImageFragment fragment;

    private ResumeDataStorage preference;

    public static Intent newIntent(Context context) {
        return new Intent(context, StampImageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stamp_image);

        init();

        preference = new ResumeDataStorage(this);
    }

    public void init() {
        ButterKnife.bind(this);

        this.setUpCustomToolBar(toolbar);

        toolBarBack.setVisibility(View.VISIBLE);

        // Looking up the existing fragment first keeps a restored fragment from being added again
        // on top of itself.
        fragment = (StampImageFragment) getSupportFragmentManager().findFragmentById(R.id.content);

        if (fragment == null) {

            fragment = StampImageFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content);
        }
    }

    /*
        Go back to previous activity
     */
    @OnClick(R.id.toolbarBack)
    public void goBack() {
        // The toolbar back button behaves exactly like the system back key.
        onBackPressed();
    }

    @Override
    protected void showBeaconDiscoveredDialog() {
        // Instead of showing a dialog on this screen, the stored flag is set to false and the
        // fragment is resumed again.
        preference.setShouldShowBeaconDiscoveredDialog(false);
        if (fragment != null) {
            fragment.onResume();
        }
    }

    @Override
    protected void onClickSessionErrorDialogCancel(DialogInterface dialog) {
        super.onClickSessionErrorDialogCancel(dialog);
        // finish runs after the base handling, so cancelling that dialog also leaves this screen.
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
