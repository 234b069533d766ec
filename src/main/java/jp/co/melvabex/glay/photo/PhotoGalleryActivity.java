/*
 * Screen that shows a gallery of photos, starting at a chosen one. newIntent packs the photo id,
 * the start position and the photo list into the extras; onCreate reads them back, adds a
 * PhotoGalleryFragment to R.id.content when none is there, and creates a PhotoGalleryPresenter
 * that links the fragment to the photo repository.
 */
package jp.co.melvabex.glay.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.util.ArrayList;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.photo.Photo;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class PhotoGalleryActivity extends BaseActivity {

    private static final String EXTRA_PHOTO_ID = "co.jp.melvabex.gstreaming.photo_id";
    private static final String EXTRA_PHOTO_POSITION = "co.jp.melvabex.gstreaming.photo_position";
    Toolbar toolbar;
    TextView txtTitle;
    ImageView logo;
    LinearLayout toolBarBack;
    int photoPosition = 0;
    ArrayList<Photo> photoArrayList;
    int id;

    /**
     * The list goes into the bundle as a parcelable list, so each Photo must be Parcelable.
     */
    public static Intent newIntent(Context context, int photoId,int position,ArrayList<Photo> photoLists) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_PHOTO_ID, photoId);
        bundle.putInt(EXTRA_PHOTO_POSITION, position);
        bundle.putParcelableArrayList("data",photoLists);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        init();
    }

    public void init() {

        // Binding must come before setUpCustomToolBar and the visibility calls, which use the
        // bound views.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);

        txtTitle.setVisibility(View.VISIBLE);
        logo.setVisibility(View.GONE);
        toolBarBack.setVisibility(View.VISIBLE);

        extractExtra();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null){
            photoPosition = bundle.getInt(EXTRA_PHOTO_POSITION);
        }

        // After the activity is recreated the fragment manager may already hold the fragment, so a
        // new one is added only when R.id.content is empty, which keeps a single copy on screen.
        PhotoGalleryFragment photoGalleryFragment =
                (PhotoGalleryFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (photoGalleryFragment == null) {
            photoGalleryFragment = PhotoGalleryFragment.newInstance(photoPosition,photoArrayList);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),photoGalleryFragment,R.id.content);
        }
        // A presenter is created on every init, whether the fragment is new or reused, and links
        // the repository to that fragment.
        new PhotoGalleryPresenter(PhotoGalleryActivity.this,
                Injection.providePhotoRepository(this), photoGalleryFragment);
    }

    public void goBack() {
        this.onBackPressed();
    }


    private void extractExtra() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so id and photoPosition default to 0.
            id = bundle.getInt(EXTRA_PHOTO_ID);
            photoPosition = bundle.getInt(EXTRA_PHOTO_POSITION);
            photoArrayList = bundle.getParcelableArrayList("data");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracker name is formatted with the photo id read from the extras.
        setTracker(getString(R.string.tracker_photo_details, id));
    }
}
