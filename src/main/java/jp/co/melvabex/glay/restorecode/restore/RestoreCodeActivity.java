/*
 * Hosts the restore-by-code screen. It sets up the toolbar, adds a RestoreCodeFragment to
 * R.id.content unless one is already there, and creates a RestoreCodePresenter for that fragment.
 * The user leaves through the toolbar back area, which finishes without a result, or through the
 * close text, which appears after a successful restore and finishes with RESULT_OK.
 */
package jp.co.melvabex.glay.restorecode.restore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class RestoreCodeActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout toolBarBack;
    TextView txtClose;

    public static Intent newIntent(Context context) {
        return new Intent(context, RestoreCodeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_code);
        init();
    }

    public void init() {
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);
        RestoreCodeFragment restoreCodeFragment =
                (RestoreCodeFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // After recreation the fragment manager may already hold the fragment, so reusing it
        // avoids adding a second copy; a new presenter is still created for it either way.
        if (restoreCodeFragment == null) {
            restoreCodeFragment = RestoreCodeFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), restoreCodeFragment, R.id.content);
        }
        new RestoreCodePresenter(Injection.provideRestoreCodeRepository(), restoreCodeFragment);
    }

    public void goBack() {
        finish();
    }

    public void onClickClose() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Called by the fragment after a successful restore, so leaving afterwards reports RESULT_OK
     * through onClickClose.
     */
    public void updateToolbarBackToClose() {
        toolBarBack.setVisibility(View.GONE);
        txtClose.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }
}
