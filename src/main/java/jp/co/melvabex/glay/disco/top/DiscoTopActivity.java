/*
 * Hosts the discography top screen: it inflates its layout, binds the toolbar, makes sure one
 * DiscoTopFragment sits in the content container, and creates a DiscoTopPresenter that attaches
 * itself to that fragment. The toolbar's back button, bound to goBack, performs the normal back
 * action.
 */
package jp.co.melvabex.glay.disco.top;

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

public class DiscoTopActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout toolBarBack;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, DiscoTopActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disco_top);
        init();
    }

    public void init() {
        // Binding must follow setContentView, since the views it looks up come from that layout;
        // toolbar and toolBarBack stay null until then.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);

        // On recreation the fragment manager restores the earlier fragment under R.id.content, so
        // reusing it keeps a second copy from being added.
        DiscoTopFragment discoTopFragment =
                (DiscoTopFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (discoTopFragment == null) {
            // Create the disco top fragment
            discoTopFragment = DiscoTopFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    discoTopFragment, R.id.content);
        }

        // Create the presenter; it registers itself with the fragment
        new DiscoTopPresenter(
                DiscoTopActivity.this, Injection.provideDiscoRepository(this), Injection.provideSettingsRepository(this), discoTopFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen under the disco tracker name each time it comes to the foreground.
        setTracker(getString(R.string.tracker_disco));
    }

    public void goBack() {
        // Called from the bound back button, so the toolbar's back arrow behaves like the system
        // back key.
        onBackPressed();
    }
}
