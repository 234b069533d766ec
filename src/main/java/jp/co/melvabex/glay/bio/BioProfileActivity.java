/*
 * Hosts a single bio profile screen. newIntent packs a bio id and title as extras, and onCreate
 * reads them back before building the content. A BioProfileFragment is made from that id and title
 * unless the fragment manager already holds one, and a BioProfilePresenter is then created with
 * the bio repository. A toolbar back area calls goback, and each resume reports a tracking name
 * that includes the id.
 */
package jp.co.melvabex.glay.bio;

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

public class BioProfileActivity extends BaseActivity {

    /**
     * These keys are shared by newIntent and extractExtra, so both sides must use them.
     */
    public static final String BIO_ID = "bio_id";
    public static final String BIO_TITLE = "bio_title";

    Toolbar toolbar;
    LinearLayout toolBarBack;


    private int bioID;
    private String bioTitle = "";

    public static Intent newIntent(Context context, int bioID, String bioTitle) {

        Intent intent = new Intent(context, BioProfileActivity.class);
        intent.putExtra(BIO_ID, bioID);
        intent.putExtra(BIO_TITLE, bioTitle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bio_profile);
        init();
    }

    public void init(){
        ButterKnife.bind(this);
        // Bind first so the toolbar fields exist. The extras are read before the fragment is built
        // so newInstance receives the id and title.
        extractExtra();
        setUpCustomToolBar(toolbar);
        setToolBarVisibility();
        BioProfileFragment fragment =
                (BioProfileFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // Only a newly created fragment receives bioID and bioTitle here; a restored one is reused
        // as it is.
        if (fragment == null) {
            fragment = BioProfileFragment.newInstance(bioID, bioTitle);
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), fragment, R.id.content);
        }

        new BioProfilePresenter(this, Injection.provideBioRepository(this), fragment);
    }

    private void setToolBarVisibility(){
        toolBarBack.setVisibility(View.VISIBLE);
    }

    public void goback(){
        onBackPressed();
    }


    private void extractExtra(){
        Bundle bundle = getIntent().getExtras();
        // If there are no extras, bioID stays 0 and bioTitle keeps its initial value.
        if(bundle != null){
            // getInt yields 0 when the key is absent, and getString yields null, which replaces
            // the initial title.
            bioID = bundle.getInt(BIO_ID);
            bioTitle = bundle.getString(BIO_TITLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bioID fills the format argument of tracker_bio_details, so an id of 12 produces that
        // string with 12 inserted.
        setTracker(getString(R.string.tracker_bio_details, bioID));
    }
}
