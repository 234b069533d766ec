/*
 * Shows a square album artwork image as wide as the screen and forwards taps on it to the hosting
 * player activity. onCreateView binds the view, sizes it and loads the current URL, and
 * setArtworkUrl stores a new URL and reloads it once the view exists. A tap disables the image
 * until setAlbumArtworkEnable is called, so repeat taps are ignored in between.
 */
package jp.co.melvabex.glay.view.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;

public class AlbumArtworkFragment extends Fragment {

  ImageView ivAlbumArtwork;

  private int previousFingerPosition = 0;
  private int draggableLayoutPosition = 0;
  private int defaultViewHeight;

  private boolean isClosing = false;
  private boolean isScrollingUp = false;
  private boolean isScrollingDown = false;

  private String artworkUrl;

  public static AlbumArtworkFragment newInstance() {
    return new AlbumArtworkFragment();
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_album_artwork, container, false);
    ButterKnife.bind(this, view);
    init();
    return view;
  }

  private void init() {
    prepareAlbumArtworkSize();
    loadArtworkUrlImage();
  }

  private void prepareAlbumArtworkSize() {
    if (getActivity() != null) {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      int width = displayMetrics.widthPixels;
      // Width is used for both sides, so on a 1080-pixel-wide display the image is 1080 by 1080.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      ivAlbumArtwork.setLayoutParams(params);
    }
  }

  public void setArtworkUrl(String artworkUrl) {
    this.artworkUrl = artworkUrl;
    // Called before onCreateView, this only stores the URL, and init loads it later.
    loadArtworkUrlImage();
  }

  private void loadArtworkUrlImage() {
    // Nothing loads while the fragment is not attached to an activity or its view is not bound.
    if (getActivity() != null && ivAlbumArtwork != null) {
      GlideApp.with(getActivity())
          .load(artworkUrl)
          .placeholder(R.drawable.ic_no_image_330dp)
          .error(R.drawable.ic_no_image_330dp)
          .dontAnimate()
          .into(ivAlbumArtwork);
    }
  }

  public void onClickAlbumArtwork() {
    // Only a MediaPlayerActivity host handles taps; under any other host the image stays enabled.
    if (getActivity() != null && getActivity() instanceof MediaPlayerActivity) {
      ivAlbumArtwork.setEnabled(false);
      ((MediaPlayerActivity) getActivity()).clickAlbumArtwork();
    }
  }

  public void setAlbumArtworkEnable() {
    // Does nothing until the view is bound.
    if (ivAlbumArtwork != null) {
      ivAlbumArtwork.setEnabled(true);
    }
  }
}
