/*
 * Shows the stream list for one group, as either a music list or a movie list depending on the
 * resource type passed in. onCreate locks portrait orientation, binds the views, and sets up a
 * toolbar with its own back control. It then reads the group id, search flag and resource type
 * from the intent and puts the matching list fragment into the container. The toolbar back
 * control, the home item and the back key each restore StreamListFragment.fromSearch to the value
 * it had when this activity was created, then finish.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.group.GroupData;
import jp.co.melvabex.glay.model.stream.Data;
import jp.co.melvabex.glay.view.fragment.MovieStreamListFragment;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

public class MainActivity extends BaseActivity {

    /**
     * These are the values for EXTRA_KEY_RESOURCE_TYPE. Only the movie value is checked, and the
     * check ignores case.
     */
    public static String RESOURCE_TYPE_MUSIC = "MUSIC";
    public static String RESOURCE_TYPE_MOVIE = "MOVIE";

    public static String EXTRA_KEY_IS_RESUMED = "is_resumed";

    public static String EXTRA_KEY_ID = "id";
    public static String EXTRA_KEY_RESOURCE_TYPE = "resource_type";
    public static final String EXTRA_IS_FROM_SEARCH = "is_from_search";

    public static List<Data> data = new ArrayList<>();
    public static GroupData GROUP = new GroupData();
    public static String SEARCH = "Search";
    public static int REQUEST_CODE_VIDEO_SCREEN = 1;

    @BindView(R.id.toolBar) Toolbar toolBar;
    @BindView(R.id.toolbarBack) LinearLayout toolbarBackView;
    @BindView(R.id.logo)ImageView logoView;

    Context context;
    /**
     * The group shown by this screen, or 0 when the intent carries no id. It is also used in the
     * tracker name.
     */
    private int groupId;

    /**
     * Whether this screen was opened from search; selects the tracker name.
     */
    private boolean isFromSearch;

    /**
     * Boolean to check whether current navigation is of Movie or Music flow
     */
    private boolean isFromMovie;

    /** The from-search flag as it was before this screen's list set its own. */
    private final boolean previousFromSearch = StreamListFragment.fromSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_stream_list);

        ButterKnife.bind(this);
        setUpToolBar();
        // This must run before setUpFragment, which reads groupId and isFromMovie.
        retrieveExtras();
        setUpFragment();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFromSearch){
            // The group id is a format argument of the tracker string. For group 12, the tracker
            // is that resource with 12 filled in.
            setTracker(getString(R.string.tracker_group_search, groupId));
        }else{
            setTracker(getString(R.string.tracker_group, groupId));
        }
    }


    public void goBack(){
        resetFromSearchFlag();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                resetFromSearchFlag();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


    private void setUpToolBar(){
        toolbarBackView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On API 21 and later the layout draws under a translucent status bar, so the toolbar
            // is padded down by the status bar height.
            toolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        setSupportActionBar(toolBar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            // Removes the extra start inset that would otherwise apply beside a navigation icon.
            toolBar.setContentInsetStartWithNavigation(0);
        }
    }


    private void retrieveExtras(){
        groupId = getIntent().getIntExtra(EXTRA_KEY_ID, 0);
        isFromSearch = getIntent().getBooleanExtra(EXTRA_IS_FROM_SEARCH,false);
        String resourceType = getIntent().getStringExtra(EXTRA_KEY_RESOURCE_TYPE);

        // "Movie" in any letter case selects the movie list. Any other value, including a missing
        // extra, selects the music flow.
        if(resourceType != null && resourceType.equalsIgnoreCase(RESOURCE_TYPE_MOVIE))
        {
            isFromMovie = true;
        }else{
            isFromMovie = false;
        }
    }

    private void setUpFragment(){
        Fragment fragment;
        if(isFromMovie)
        {
            //Movie category flow
            fragment = MovieStreamListFragment.newInstance(groupId, false);
        }
        else{
            //Music category flow
            fragment = StreamListFragment.newInstance(groupId, false);
        }
        changeFragment(fragment);
    }

    public void changeFragment(Fragment mFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The transaction goes on the back stack, but the back key never pops it, because
        // onBackPressed finishes the activity directly.
        ft.addToBackStack(null);
        ft.replace(R.id.fragmentContainer, mFragment).commit();
    }

    @Override
    public void onBackPressed() {
        resetFromSearchFlag();
        finish();
    }

    private void resetFromSearchFlag(){
        // Puts back the value captured when this activity was constructed, so a flag changed by
        // the list does not outlive this screen.
        StreamListFragment.fromSearch = previousFromSearch;
    }

}
