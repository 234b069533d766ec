/*
 * Hosts the bio screen by inflating its layout, binding the toolbar, and placing a BioFragment in
 * the content container. It then builds a BioPresenter from the bio repository and that fragment.
 * A toolbar back area calls goBack, and each resume reports a tracking name.
 */
package jp.co.melvabex.glay.bio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class BioActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout toolBarBack;


    public static Intent newIntent(Context context) {
        return new Intent(context, BioActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bio);
        init();
    }

    public void init() {
        // Binding must come first, because toolbar and toolBarBack stay null until it runs.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);
        BioFragment bioFragment =
                (BioFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // rather than added twice. A new presenter is still built for it every time.
        if (bioFragment == null) {
            bioFragment = BioFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), bioFragment, R.id.content);
        }

        new BioPresenter(this, Injection.provideBioRepository(this), bioFragment);
    }

    /**
     * Invoked by the binder's click listener on the toolbar back area.
     */
    public void goBack(){
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning to the screen reports again.
        setTracker(getString(R.string.tracker_bio));
    }
}
