/*
 * Shows the details screen for one book. The launching intent carries the book's id and title,
 * which set the toolbar title and are passed to a HappySwingDetailsFragment placed in the content
 * container. The toolbar shows the back button and hides the logo. Each time the activity is
 * created, a HappySwingDetailsPresenter is built over the fragment with a book repository.
 */
package jp.co.melvabex.glay.happyswing;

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

public class HappySwingDetailsActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout toolBarBack;
    ImageView logo;
    TextView txtTitle;

    /**
     * These stay at 0 and "" when the intent carries no extras bundle.
     */
    private int bookId;
    private String bookTitle = "";
    /**
     * newIntent writes under these keys and extractExtras reads them back, so both sides must use
     * the same constants.
     */
    private static final String EXTRA_BOOK_ID = "extra_book_id";
    private static final String EXTRA_BOOK_TITLE = "extra_book_title";

    /**
     * Build the launch intent with this method so that the extras use the keys extractExtras
     * expects.
     */
    public static Intent newIntent(Context context, int bookID, String bookTitle) {
        Intent intentHappySwingDetailsFragment = new Intent(context, HappySwingDetailsActivity.class);
        intentHappySwingDetailsFragment.putExtra(EXTRA_BOOK_ID, bookID);
        intentHappySwingDetailsFragment.putExtra(EXTRA_BOOK_TITLE, bookTitle);
        return intentHappySwingDetailsFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_happyswing_details);

        init();
    }

    public void init() {
        // Binding comes first because the toolbar, logo and title fields are null until it runs.
        ButterKnife.bind(this);

        // The extras must be read before the title is set and before the fragment is created,
        // since both use bookId and bookTitle.
        extractExtras();
        setUpCustomToolBar(toolbar);

        setUpToolBarVisibility();
        setToolbarTitle();

        HappySwingDetailsFragment happySwingDetailsFragment = (HappySwingDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.content);

        // An existing fragment is reused as it is; only when none is found is a new one built from
        // the current id and title.
        if (happySwingDetailsFragment == null) {
            happySwingDetailsFragment = HappySwingDetailsFragment.newInstance(bookId, bookTitle);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), happySwingDetailsFragment, R.id.content);
        }
        // Create the presenter
        new HappySwingDetailsPresenter(HappySwingDetailsActivity.this,
                Injection.provideBookRepository(HappySwingDetailsActivity.this),
                happySwingDetailsFragment);
    }

    /**
     * The back button is shown and the logo removed from layout, leaving room for the book title.
     */
    private void setUpToolBarVisibility() {
        toolBarBack.setVisibility(View.VISIBLE);
        logo.setVisibility(View.GONE);
    }

    /**
     * The bound back button's click listener calls this, and it defers to the normal back
     * handling.
     */
    public void goBack() {
        onBackPressed();
    }

    private void setToolbarTitle() {
        txtTitle.setText(bookTitle);
    }

    /**
     * A missing bundle leaves the field defaults. A bundle without these keys gives getInt's 0 and
     * getString's null.
     */
    private void extractExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bookId = extras.getInt(EXTRA_BOOK_ID);
            bookTitle = extras.getString(EXTRA_BOOK_TITLE);
        }
    }
}
