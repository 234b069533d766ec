/*
 * Hosts the news list screen. onCreate inflates the layout, then init binds the toolbar, shows the
 * back button, attaches a NewsFragment to R.id.content and builds a NewsPresenter around it. An
 * existing fragment in the manager is reused, but a new presenter is built on every init. onResume
 * reports the news screen name to the tracker.
 */
package jp.co.melvabex.glay.news;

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

public class NewsActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout toolBarBack;

    public static Intent newIntent(Context context) {
        return new Intent(context, NewsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        init();
    }

    public void init() {
        // Must follow setContentView, because binding looks the toolbar views up by id in the
        // inflated layout.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);

        NewsFragment newsFragment = (NewsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content);
        // The manager still holds a fragment after recreation, so a new one is created and added
        // only on first launch.
        if (newsFragment == null) {
            newsFragment = NewsFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), newsFragment,
                    R.id.content);
        }

        new NewsPresenter(NewsActivity.this, Injection.provideNewsRepository(NewsActivity.this),
                newsFragment);
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTracker(getString(R.string.tracker_news));
    }



}
