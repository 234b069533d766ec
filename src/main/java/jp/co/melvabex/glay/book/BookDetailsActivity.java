/*
 * Shows one book's details, identified by an id and title passed as intent extras from newIntent.
 * onCreate inflates the layout, binds views and reads the extras. It then styles the toolbar with
 * the title, adds a BookDetailsFragment built from the same id and title, and builds a
 * BookDetailsPresenter over it.
 */
package jp.co.melvabex.glay.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class BookDetailsActivity extends BaseActivity {

    /**
     * Keys shared by newIntent, which writes them, and extractExtras, which reads them back.
     */
    private static final String EXTRA_BOOK_ID = "extra_book_id";
    private static final String EXTRA_BOOK_TITLE = "extra_book_title";

    // Bound by BookDetailsActivity$$ViewBinder
    Toolbar toolbar;

    LinearLayout toolBarBack;

    ImageView logo;

    TextView txtTitle;

    /**
     * With no extras, bookTitle stays empty and bookId stays 0, so the title shows blank and the
     * fragment gets id 0.
     */
    private String bookTitle = "";
    private int bookId, leftToRight;

    public static Intent newIntent(Context context, int bookId, String bookTitle) {
        Intent intent = new Intent(context, BookDetailsActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_BOOK_TITLE, bookTitle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_book_details);
        init();
    }

    public void init() {

        ButterKnife.bind(this);
        // Must run before setToolbarTitle and fragment creation; otherwise both would see the
        // default empty title and id 0.
        extractExtras();

        setUpCustomToolBar(toolbar);
        setUpToolBarVisibility();
        setToolbarTitle();

        BookDetailsFragment bookDetailsFragment =
                (BookDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (bookDetailsFragment == null) {
            // Built only on first creation; a recreated activity reuses the existing fragment with
            // whatever id it was first given.
            bookDetailsFragment = BookDetailsFragment.newInstance(bookId, bookTitle);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), bookDetailsFragment,
                    R.id.content);
        }

        // Create the presenter
        new BookDetailsPresenter(this, Injection.provideBookRepository(this),
                bookDetailsFragment);
    }

    private void setUpToolBarVisibility() {
        toolBarBack.setVisibility(View.VISIBLE);
        // The logo is hidden so the toolbar shows the back button and book title instead.
        logo.setVisibility(View.GONE);
    }

    public void goBack() {
        onBackPressed();
    }

    private void setToolbarTitle() {
        txtTitle.setText(bookTitle);
    }

    private void extractExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getInt(EXTRA_BOOK_ID);
            // If the bundle exists but lacks the title key, getString returns null, replacing the
            // empty default.
            bookTitle = bundle.getString(EXTRA_BOOK_TITLE);
        }
    }
}
