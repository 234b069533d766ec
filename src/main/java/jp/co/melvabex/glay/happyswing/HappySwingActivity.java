/*
 * Hosts the happy-swing screen. It inflates its layout, binds the toolbar views and shows the back
 * button. It then puts a HappySwingFragment into the content container, reusing one the fragment
 * manager already holds. Each time the activity is created, a HappySwingPresenter is built over
 * that fragment with a book repository and is not kept in any field here.
 */
package jp.co.melvabex.glay.happyswing;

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

public class HappySwingActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout toolBarBack;

    /**
     * The screen takes no extras; callers start it with this intent.
     */
    public static Intent newIntent(Context context) {
        Intent intentHappySwing = new Intent(context, HappySwingActivity.class);
        return intentHappySwing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_happyswing);

        init();
    }

    public void init() {
        // This must run before the toolbar fields are read, because binding is what fills them.
        ButterKnife.bind(this);

        setUpCustomToolBar(toolbar);

        toolBarBack.setVisibility(View.VISIBLE);

        // After a recreation the fragment manager may already hold the fragment. A new one is
        // added only when none is found, which keeps two fragments out of the container.
        HappySwingFragment happySwingFragment = (HappySwingFragment) getSupportFragmentManager().findFragmentById(R.id.content);

        if (happySwingFragment == null) {
            happySwingFragment = HappySwingFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), happySwingFragment, R.id.content);
        }
        // Create the presenter
        new HappySwingPresenter(HappySwingActivity.this,
                Injection.provideBookRepository(HappySwingActivity.this),
                happySwingFragment);
    }

    /**
     * The bound back button's click listener calls this, and it defers to the normal back
     * handling.
     */
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracking screen name is set on every resume, not only on first creation.
        setTracker(getString(R.string.tracker_happy_swing));
    }
}
