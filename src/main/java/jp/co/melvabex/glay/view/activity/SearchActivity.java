/*
 * Hosts the stream search screen. onCreate binds the toolbar views, sets up the toolbar and places
 * one StreamListFragment in fragmentContainer. Callers open the screen with the intent from
 * newIntent, and the toolbar back control closes it through the normal back handling.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

/**
 * Screen for user to search stream.*/

public class SearchActivity extends BaseActivity {

    Toolbar toolBar;

    LinearLayout toolbarBackView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setUpToolBar();

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
        // After re-creation the fragment manager already holds the earlier fragment, so a new one
        // is added only when the container is empty, which avoids a duplicate.
        if (fragment == null) {
            fragment = StreamListFragment.newInstance(0,true);
            fm.beginTransaction().add(R.id.fragmentContainer, fragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTracker(getString(R.string.tracker_search));
    }

    /**
     * Set up toolbar.
     */
    public void setUpToolBar() {
        displayToolbarBack();
        setSupportActionBar(toolBar);
        // From Lollipop on, the status bar is translucent, so the toolbar is padded by the status
        // bar height to keep its content below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolBar.setPadding(0, getStatusBarHeight(), 0,0);
        }
        // setSupportActionBar has already run, so this action bar is the toolbar. Its title and
        // home items are hidden so only the layout's own views show.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            toolBar.setContentInsetStartWithNavigation(0);
        }

    }

    /**
     * Display back button
     */
    private void displayToolbarBack() {
        toolbarBackView.setVisibility(View.VISIBLE);
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context,SearchActivity.class);
        return intent;
    }

    /**
     * Close the screen when back button is clicked.
     */
    public void goBack(){
        onBackPressed();
    }
}
