/*
 * Hosts the detail screen for one news item, whose id arrives as an Intent extra set by newIntent.
 * init binds the toolbar, reads the id, shows the back button, and then attaches a
 * NewsDetailsFragment created with that id unless the manager already holds one. It then wires a
 * NewsDetailsPresenter to that fragment. onResume passes the id into the tracker screen-name
 * format.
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

public class NewsDetailsActivity extends BaseActivity {

    private static final String EXTRA_NEWS_ID = "extra_news_id";

    Toolbar toolbar;
    LinearLayout toolBarBack;
    /**
     * Stays 0 when the launching intent has no extras, and both the fragment argument and the
     * tracker label then use 0.
     */
    private int id;

    public static Intent newIntent(Context context, int newsId) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        init();
    }

    public void init() {
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        // Must run before the fragment is created below, because newInstance reads id.
        extractExtras();
        toolBarBack.setVisibility(View.VISIBLE);

        NewsDetailsFragment fragment = (NewsDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // A restored fragment keeps the id from its own saved state rather than the one just
        // extracted.
        if (fragment == null) {
            fragment = NewsDetailsFragment.newInstance(id);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment,
                    R.id.content);
        }

        new NewsDetailsPresenter(NewsDetailsActivity.this, Injection.provideNewsRepository(NewsDetailsActivity.this), fragment);
    }

    private void extractExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getInt(EXTRA_NEWS_ID);
        }
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For id 42, the tracker string resource is formatted with 42 as its argument.
        setTracker(getString(R.string.tracker_news_details, id));
    }


}
