/*
 * Shows the details of one live: its image, description, a link to more details and a list of its
 * events, with a mini player above a spacer view at the bottom. init runs from onCreateView, shows
 * a loading dialog and asks the presenter for the live by id. showLive and showEvents fill the
 * screen, and showError reveals a reload layout whose button asks again. onResume attaches the
 * mini player's listeners and subscribes the presenter, and onPause reverses both and hides the
 * loading dialog.
 */
package jp.co.melvabex.glay.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.LiveDetailRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.live.Live;
import jp.co.melvabex.glay.utils.WebViewUtils;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

public class LiveDetailFragment extends Fragment implements LiveDetailContract.View
		, CustomMiniPlayerView.OnMiniPlayerClick, CustomMiniPlayerView.OnMiniPlayerVisibilityListener {
	private LiveDetailContract.Presenter presenter;
	RecyclerView rvLiveDetail;
	ImageView liveDetailIMG;
	View bottomView;
	CustomMiniPlayerView miniPlayerView;
	TextView txtDescription;
	TextView txtMoreDetails;
	View descriptionDivider;
	LinearLayout reloadLayout;

	/**
	 * Replaced by each showEvents call, which builds a fresh adapter over the new list.
	 */
	private List<Live.Events> livetDetailList;
	private LiveDetailRecyclerViewAdapter liveDetailRecyclerViewAdapter;
	private PlaylistManager playlistManager;
	private boolean shouldSetDuration = false;
	private static final String ARG_LIVE_ID = "arg_live_id";
	private Dialog loadingDialog;
	/**
	 * Written to the saved state under ARG_LIVE_ID, so it survives the fragment being recreated.
	 */
	int liveID;
	/**
	 * Holds a link only after showLive has accepted it as a web URL; otherwise it is empty and the
	 * more-details text is hidden.
	 */
	private String detailsLink = "";

	public static LiveDetailFragment newInstance(int liveID) {
		Bundle arguments = new Bundle();
		arguments.putInt(ARG_LIVE_ID, liveID);
		LiveDetailFragment fragment = new LiveDetailFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the arguments. A fragment made by newInstance always has the
		// arguments read in the else branch.
		if (savedInstanceState != null) {
			liveID = savedInstanceState.getInt(ARG_LIVE_ID);
		} else {
			liveID = getArguments().getInt(ARG_LIVE_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_live_detail, container, false);
		ButterKnife.bind(this, root);
		init();
		return root;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ARG_LIVE_ID, liveID);
	}

	public void init() {
		// Both the dialog and the presenter are used here, so setPresenter must have been called
		// before the fragment creates its view.
		loadingDialog = StatusDialog.showLoadingDialog(getActivity());
		playlistManager = App.getPlaylistManager();
		miniPlayerView.setPlaylistManager(playlistManager);
		presenter.getLivesbyID(liveID);
	}

	/**
	 * Each call puts in a new layout manager and adapter rather than updating the old ones.
	 * setHasFixedSize tells the RecyclerView that changes to the adapter's content do not change
	 * its own size.
	 */
	public void setRecyclerView() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context());
		liveDetailRecyclerViewAdapter = new LiveDetailRecyclerViewAdapter(context(), livetDetailList);
		rvLiveDetail.setLayoutManager(linearLayoutManager);
		rvLiveDetail.setHasFixedSize(true);
		rvLiveDetail.setAdapter(liveDetailRecyclerViewAdapter);
	}

	/**
	 * The extras carry the media item's position, album, title, id, group id and artwork URL, plus
	 * the fromSearch flag of StreamListFragment. The slide-up animation is applied only while the
	 * fragment is attached to an activity.
	 */
	private void goToMusicPlayer(MediaItem song) {
		final Intent intent = new Intent(getContext(), MediaPlayerActivity.class);
		intent.putExtra("EXTRA_INDEX", song.getPositionInList());
		intent.putExtra("GROUP_TITLE", song.getAlbum());
		intent.putExtra("SONG_TITLE", song.getTitle());
		intent.putExtra("EXTRA_STREAM_ID", (int) song.getId());
		intent.putExtra("EXTRA_GROUP_ID", song.getGroupId());
		intent.putExtra("EXTRA_LARGE_IMAGE_URL", song.getArtworkUrl());
		intent.putExtra("from_search", StreamListFragment.fromSearch);
		startActivity(intent);
		if (getActivity() != null) {
			getActivity()
					.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		}
	}

	@Override
	public void showEvents(List<Live.Events> livetDetailList) {
		this.livetDetailList = livetDetailList;
		setRecyclerView();
	}

	public void reloadHomeScreen() {
		// The reload layout is hidden before the new request, so a later failure shows it again.
		hideReloadLayout();
		getLivesByID();
	}

	private void getLivesByID() {
		presenter.getLivesbyID(liveID);
	}

	@Override
	public void showLive(Live live) {
		// A null or empty description hides both the text and its divider, so no divider is left
		// above empty space.
		if (live.getDescription() != null && !live.getDescription().equalsIgnoreCase("")) {
			txtDescription.setVisibility(View.VISIBLE);
			descriptionDivider.setVisibility(View.VISIBLE);
			txtDescription.setText(live.getDescription());
		} else {
			descriptionDivider.setVisibility(View.GONE);
			txtDescription.setVisibility(View.GONE);
		}
		// The placeholder and the error image are both the no-image drawable, and dontAnimate
		// shows the bitmap without a transition.
		GlideApp.with(context()).asBitmap().load(live.getImage()).placeholder(
				R.drawable.ic_no_image_330dp).error(
				R.drawable.ic_no_image_330dp).dontAnimate().into(new CustomViewTarget<ImageView, Bitmap
				>(liveDetailIMG) {
			@Override
			protected void onResourceCleared(Drawable placeholder) {
				// A cleared load falls back to the same no-image drawable.
				liveDetailIMG.setImageResource(R.drawable.ic_no_image_330dp);
			}

			@Override
			public void onLoadFailed(Drawable errorDrawable) {
				liveDetailIMG.setImageResource(R.drawable.ic_no_image_330dp);
			}

			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				// The view is sized to the bitmap's aspect ratio before the bitmap is set on it.
				liveDetailIMG.setLayoutParams(
						getTopImageLayoutParam(resource.getWidth(), resource.getHeight()));
				liveDetailIMG.setImageBitmap(resource);
			}
		});
		// The link must be non-null, non-empty and match Patterns.WEB_URL. Otherwise detailsLink
		// is reset, so a link from an earlier live is not kept.
		if (live.getLink() != null && !live.getLink().isEmpty() && Patterns.WEB_URL.matcher(live.getLink()).matches()) {
			detailsLink = live.getLink();
			txtMoreDetails.setVisibility(View.VISIBLE);
		} else {
			txtMoreDetails.setVisibility(View.GONE);
			detailsLink = "";
		}
	}

	// Scales the image to the screen width while keeping its aspect ratio
	private RelativeLayout.LayoutParams getTopImageLayoutParam(int imageWidth, int imageHeight) {
		FragmentActivity activity;
		if ((activity = getActivity()) != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;
			// Height is screen width over image width times image height. A 1080-pixel-wide screen
			// and a 540 by 300 image give 1080 / 540 * 300 = 600 pixels; the float division keeps
			// fractional ratios, and the int cast truncates the result.
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, (int)
					((float) width / imageWidth * imageHeight));
			return relativeParams;
		} else {
			// Without an activity there is no screen width to read, so the view fills its parent's
			// width and wraps its height.
			return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void setPresenter(LiveDetailContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void setLoadingIndicator(boolean active) {
		// loadingDialog is created in init, so this only works once the view has been created.
		if (active) {
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void showError(String error) {
		// The error text is not displayed; any error only reveals the reload layout.
		showReloadLayout();
	}

	@Override
	public Context context() {
		return getActivity().getApplicationContext();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// These undo the listener and subscription set up in onResume, so mini player callbacks
		// and presenter work stop while the fragment is paused.
		miniPlayerView.unRegisterListener();
		presenter.unsubscribe();

	}

	@Override
	public void onResume() {
		super.onResume();
		miniPlayerView.setOnMiniPlayerVisibilityListener(this);
		miniPlayerView.setUpPlayer();
		miniPlayerView.setOnMiniPlayerClickListener(this);
		// A request still loading when onPause unsubscribed is made again here.
		presenter.subscribe();
	}

	private void showReloadLayout() {
		reloadLayout.setVisibility(View.VISIBLE);
	}

	private void hideReloadLayout() {
		reloadLayout.setVisibility(View.GONE);
	}

	public void onClickMoreDetails() {
		// The text is visible only when showLive stored a valid link, so a click here normally
		// passes a non-empty URL.
		goToDefaultActivity(detailsLink);
	}

	private void goToDefaultActivity(String url) {
		WebViewUtils.getInstance()
				.openWebViewWithTracker(requireContext(), url, "liveDetails", "", 1);
	}

	@Override
	public void onMiniPlayerClicked(MediaItem mediaItem) {
		// Opens the full player for the item that the mini player is showing.
		goToMusicPlayer(mediaItem);
	}

	@Override
	public void onMiniPlayerShow() {
		notifyToAddView();
	}

	@Override
	public void onMiniPlayerHide() {
		notifyToRemoveView();
	}

	/**
	 * bottomView follows the mini player's visibility through the show and hide callbacks above.
	 */
	public void notifyToAddView() {
		bottomView.setVisibility(View.VISIBLE);
	}

	public void notifyToRemoveView() {
		bottomView.setVisibility(View.GONE);
	}
}
