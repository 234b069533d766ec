/*
 * Hosts the book list screen. It inflates activity_book, binds and shows the toolbar back button,
 * places a BookFragment in R.id.content and builds a BookPresenter over it with the book
 * repository. Each time the screen resumes, it reports itself to the tracker.
 */
package jp.co.melvabex.glay.book;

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

public class BookActivity extends BaseActivity {

    // Bound by BookActivity$$ViewBinder
    Toolbar toolbar;

    LinearLayout toolBarBack;

    public static Intent newIntent(Context context) {
        return new Intent(context, BookActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        init();
    }


    public void init() {
        // Must follow setContentView in onCreate, since the required-view lookups need the
        // inflated layout.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);

        // Set up the toolbar.
        toolBarBack.setVisibility(View.VISIBLE);

        BookFragment bookFragment =
                (BookFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // After recreation the fragment manager already holds the fragment, so one is added only
        // when none is found, which keeps a single fragment in R.id.content.
        if (bookFragment == null) {
            bookFragment = BookFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), bookFragment,
                    R.id.content);
        }

        // Create the presenter
        new BookPresenter(this, Injection.provideBookRepository(this), bookFragment);
    }

    /**
     * Called from the bound back-button click and acts like the system back key.
     */
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTracker(getString(R.string.tracker_book));
    }
}
