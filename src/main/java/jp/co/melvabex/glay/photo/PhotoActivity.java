/*
 * Hosts the photo screen: it sets up a custom toolbar with a visible back button and puts a
 * PhotoFragment in the content container. It then builds a PhotoPresenter from the photo
 * repository for that fragment. init must run after setContentView, because ButterKnife.bind looks
 * up views in the inflated layout. onResume reports the screen to the tracker.
 */
package jp.co.melvabex.glay.photo;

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

public class PhotoActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout toolBarBack;

    public static Intent newIntent(Context context) {
        return new Intent(context, PhotoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        init();
    }

    /**
     * Sets up ActionBar, Fragments, Presenter
     */
    public void init(){
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);

        // findFragmentById so that orientation change will not affect the creation of fragment
        PhotoFragment tourDetailFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.content);

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when none is found.
        if (tourDetailFragment == null){
            tourDetailFragment = PhotoFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), tourDetailFragment, R.id.content);
        }

        // The presenter is created on every init, including when the fragment was restored; the
        // new object is not kept by this activity.
        new PhotoPresenter(this, Injection.providePhotoRepository(this), tourDetailFragment);
    }

    public void goBack() {
        // Reached from the toolbar back button through the view binder.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTracker(getString(R.string.tracker_photo));
    }
}
