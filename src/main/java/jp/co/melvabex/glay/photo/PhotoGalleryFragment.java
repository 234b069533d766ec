/*
 * Shows a swipeable pager of photos that opens at a given index. It can save the visible photo to
 * the public Pictures directory, and it hosts a mini player that opens the full media player. The
 * photo list and starting index come from the fragment arguments, or from saved state after
 * recreation. onCreateView binds the views, wires the download button and builds the pager. The
 * presenter must be supplied through setPresenter before onResume and onPause, which subscribe and
 * unsubscribe it. A presenter error shows a reload panel whose button asks the presenter for the
 * gallery again, and a successful result rebuilds the pager.
 */
package jp.co.melvabex.glay.photo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.adapter.PhotoGalleryPagerAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.photo.Photo;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.BaseFragment;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

import timber.log.Timber;

public class PhotoGalleryFragment extends BaseFragment implements PhotoGalleryContract.View, CustomMiniPlayerView.OnMiniPlayerClick {
    /**
     * Event action name sent to the tracker when a photo is saved.
     */
    private static final String SAVE_IMAGE = "save_image";
    /**
     * Bundle key for the current page index, used in both the arguments and the saved state. The
     * photo list sits beside it under "data".
     */
    private static final String EXTRA_PHOTO_POSITION = "co.jp.melvabex.gstreaming.photo_position";
    @BindView(R.id.gallery_pager)
    ViewPager galleryPager;
    /**
     * The list the fragment was created with, kept so it survives recreation. photoList is the
     * list the pager currently shows, and presenter results replace it.
     */
    ArrayList<Photo> photoArrayList;
    @BindView(R.id.imgV_dlPhoto)
    ImageView downloadPhoto;
    @BindView(R.id.layout1)
    LinearLayout downloadLayout;
    @BindView(R.id.miniPlayer)
    CustomMiniPlayerView miniPlayerView;
    @BindView(R.id.reloadLayout)
    LinearLayout reloadLayout;
    /**
     * Index of the visible page. It is updated on every page selection and saved in
     * onSaveInstanceState, so recreation reopens the same photo.
     */
    int photoPosition = 0;
    /**
     * Inflated root view, passed to each pager adapter.
     */
    View v;
    TextView toolbarTitle;
    Toolbar toolbar;
    View vLine;
    private PhotoGalleryContract.Presenter presenter;
    private List<Photo> photoList;
    /**
     * Request code that onRequestPermissionsResult matches to resume a download.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    private PlaylistManager playlistManager;
    private boolean shouldSetDuration = false;
    private AsyncTask mMyTask;




    /**
     * Packs the starting index and photo list into arguments, which onCreate reads back.
     */
    public static PhotoGalleryFragment newInstance(int position,ArrayList<Photo> photoArrayList) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_PHOTO_POSITION, position);
        args.putParcelableArrayList("data",photoArrayList);

        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so the page reached by swiping is restored instead
        // of the one first opened.
        if (savedInstanceState != null) {
            photoPosition = savedInstanceState.getInt(EXTRA_PHOTO_POSITION);
            photoArrayList = savedInstanceState.getParcelableArrayList("data");

        } else {
            // The fragment must be created through newInstance, because otherwise there are no
            // arguments to read.
            photoPosition = getArguments().getInt(EXTRA_PHOTO_POSITION);
            photoArrayList = getArguments().getParcelableArrayList("data");

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_PHOTO_POSITION, photoPosition);
        outState.putParcelableArrayList("data",photoArrayList);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
        // Binding must come before init, which uses downloadPhoto and galleryPager.
        ButterKnife.bind(this, v);
        init();
        // This runs after init because init is what fetches playlistManager.
        miniPlayerView.setPlaylistManager(playlistManager);
        return v;

    }

    private void init() {
        downloadPhotoListener();
        playlistManager = App.getPlaylistManager();
        // The pager is built from the argument list first, and photoList follows so downloads use
        // the same list.
        showGalleryPager(photoArrayList);
        photoList = photoArrayList;
    }

    private void goToMusicPlayer(MediaItem song) {
        Intent intent = new Intent(getContext(), MediaPlayerActivity.class);
        intent.putExtra("EXTRA_INDEX", song.getPositionInList());
        intent.putExtra("GROUP_TITLE", song.getAlbum());
        intent.putExtra("SONG_TITLE", song.getTitle());
        intent.putExtra("EXTRA_STREAM_ID", (int) song.getId());
        intent.putExtra("EXTRA_GROUP_ID", song.getGroupId());
        intent.putExtra("EXTRA_LARGE_IMAGE_URL", song.getArtworkUrl());
        intent.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing detaches the mini player and cancels any running gallery request; onResume
        // reattaches both.
        miniPlayerView.unRegisterListener();
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        miniPlayerView.setUpPlayer();
        miniPlayerView.setOnMiniPlayerClickListener(this);
        presenter.subscribe();
    }

    @OnClick(R.id.btnReload)
    public void reloadHomeScreen() {
        hideReloadLayout();
        getPhotoGallery();
    }

    private void getPhotoGallery() {
        presenter.getPhotoGallery(null, null);
    }


    @Override
    public void showPhotoGallery(final List<Photo> photoList) {

        showGalleryPager(photoList);
        this.photoList = photoList;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void setPresenter(PhotoGalleryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String errorMessage) {
        showReloadLayout();
    }

    @Override
    public Context context() {
        // Uses the hosting activity's application context, so this works only while the fragment
        // is attached.
        return getActivity().getApplicationContext();
    }

    /**
     * Reads the toolbar, title and divider from the activity, so the activity layout must contain
     * them. Each call builds a new adapter and jumps to photoPosition, which must be a valid index
     * into photoList. For example, index 2 needs at least three photos.
     */
    public void showGalleryPager(final List<Photo> photoList) {
        toolbar = getActivity().findViewById(R.id.toolBar);
        toolbarTitle = getActivity().findViewById(R.id.txtTitle);
        vLine = getActivity().findViewById(R.id.line);
        PhotoGalleryPagerAdapter adapter = new PhotoGalleryPagerAdapter(
                context(), photoList, photoPosition, v, toolbar, vLine);
        galleryPager.setAdapter(adapter);
        galleryPager.setCurrentItem(photoPosition);
        toolbarTitle.setText(photoList.get(photoPosition).getTitle());
        galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping photoPosition in step lets the download, saved state and title follow
                // the visible page.
                photoPosition = position;
                // Reports a screen view that includes the photo's ID.
                setTracker(getString(R.string.tracker_photo_details, photoList.get(position).getId()));
                toolbarTitle.setText(photoList.get(photoPosition).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void downloadPhotoListener() {

        downloadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing to the public Pictures directory needs this permission. If it is
                // missing, the download waits for the permission result.
                int permissionCheck = ContextCompat.checkSelfPermission(context(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // The permission is requested whether or not the platform asks for a
                    // rationale.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                } else {
                    downloadPhoto();
                }
            }
        });

    }

    /**
     * Starts a background save of the visible photo and logs the save event with a count of 1
     * right away, before the download finishes. Nothing happens if no list has been set.
     */
    private void downloadPhoto() {
        if (photoList != null) {
            mMyTask = new DownloadTask().execute(stringToURL(photoList.get(photoPosition).getImageUrl()));
            setEventTracker("photoDetail", SAVE_IMAGE, getString(R.string.tracker_event_default_label, photoList.get(photoPosition).getId()),1L);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        Timber.d("Inside onRequestPermissionsResult");
        // Only one permission is requested, so only the first result is checked. An empty result
        // from a cancelled request downloads nothing.
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadPhoto();
        }
    }

    @Override
    public void onMiniPlayerClicked(MediaItem item) {
        goToMusicPlayer(item);
    }

    /**
     * Shows the confirmation after a successful save. The dialog can't be cancelled, so only its
     * OK button closes it. It is skipped if the fragment has lost its activity.
     */
    private void savedDialog() {
        if (getActivity() != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View subView = inflater.inflate(R.layout.dialog_saved, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustom);
            builder.setView(subView).setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.show();
            Button btnDialogOk = subView.findViewById(R.id.btnDialogOk);
            btnDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns null when the string is not a valid URL, after printing the stack trace.
     */
    protected URL stringToURL(String sUrl) {
        URL url = null;
        try {
            url = new URL(sUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();

        }
        return url;

    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    // Downloads the image and saves it as a PNG in the public Pictures directory.
    private class DownloadTask extends AsyncTask<URL, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(URL... params) {
            // Only the first URL is used; downloadPhoto passes exactly one.
            URL url = params[0];
            HttpURLConnection connection = null;
            File image;
            String file_path;
            Bitmap bmp;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                // decodeStream returns null when the data is not a decodable image. In that case
                // no file is written, and onPostExecute shows the error toast.
                bmp = BitmapFactory.decodeStream(bufferedInputStream);
                inputStream.close();
                if (bmp == null) {
                    return null;
                }
                file_path = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + File.separator;
                // The file is named by the current time in milliseconds, for example
                // "<millis>.png".
                image = new File(file_path + System.currentTimeMillis() + ".png");

                FileOutputStream fileOutputStream = new FileOutputStream(image);
                // PNG is lossless, so Android ignores the quality value of 80.
                bmp.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
                fileOutputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The connection is released whether the save succeeded, failed or returned early.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // The bitmap is returned only to signal success to onPostExecute, which tests it for
            // null.
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                savedDialog();
            } else if (getActivity() != null) {
                Toast.makeText(context(), "Error", Toast.LENGTH_LONG).show();
            }
        }

    }


}
