/*
 * Screen listing the discographies of one type, chosen by the id and name passed in its launch
 * Intent. newIntent packs both values as extras. onCreate sets the layout and runs init, which
 * binds views, reads the extras, shows the back button, adds DiscoSingleFragment if none is
 * present and creates a DiscoSinglePresenter that attaches itself to that fragment. The fragment
 * calls the presenter from onCreateView and onResume, so it depends on that presenter being
 * attached before those run.
 */
package jp.co.melvabex.glay.disco.single;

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

public class DiscoSingleActivity extends BaseActivity {
    /**
     * Extra keys shared by newIntent and extractExtras; both must use the same strings.
     */
    private static final String EXTRA_DISCO_TYPE_ID = "extra_disco_type_id";
    private static final String EXTRA_DISCO_TYPE = "extra_disco_type";
    LinearLayout toolBarBack;
    Toolbar toolbar;
    private String discoType;
    private int discoTypeId;

    public static Intent newIntent(Context context, int discoTypeId, String discoType) {
        final Intent intent = new Intent(context, DiscoSingleActivity.class);
        intent.putExtra(EXTRA_DISCO_TYPE_ID, discoTypeId);
        intent.putExtra(EXTRA_DISCO_TYPE, discoType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disco_single);
        init();
    }

    public void init() {
        ButterKnife.bind(this);
        // Extras are read before the fragment is created because newInstance is given discoTypeId
        // and discoType.
        extractExtras();
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);
        DiscoSingleFragment discoSingleFragment =
                (DiscoSingleFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // A restored fragment keeps its own saved type values, so only a missing fragment is built
        // from the extras. The presenter below is still created on every init and bound to
        // whichever fragment is in place.
        if (discoSingleFragment == null) {
            discoSingleFragment = DiscoSingleFragment.newInstance(discoTypeId, discoType);
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), discoSingleFragment, R.id.content);
        }

        // Create the presenter
        new DiscoSinglePresenter(this, Injection.provideDiscoRepository(this), discoSingleFragment);
    }

    private void extractExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras the fields keep their defaults, 0 and null.
        if (extras != null) {
            discoTypeId = extras.getInt(EXTRA_DISCO_TYPE_ID);
            discoType = extras.getString(EXTRA_DISCO_TYPE);
        }
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracker name is formatted from the type id each time the screen resumes; for
        // example, id 2 fills the string resource's placeholder with 2.
        setTracker(getString(R.string.tracker_disco_type, Integer.valueOf(discoTypeId)));
    }

}
