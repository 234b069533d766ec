/*
 * Shows a swipeable list of discography titles of one type and reacts to the mini player. onCreate
 * restores the arguments, and onCreateView binds views and asks the presenter for the list by
 * typeId. The presenter answers through showDiscoList, setLoadingIndicator and showError. onResume
 * and onPause attach and detach the mini player and resume or pause the presenter, and toggling
 * the mini player rebuilds the pager so its pages match. setPresenter must run before
 * onCreateView.
 */
package jp.co.melvabex.glay.disco.title;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.DiscoTitlePagerAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.disco.Discography;
import jp.co.melvabex.glay.utils.WebViewUtils;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

public class DiscoTitleFragment extends Fragment implements DiscoTitleContract.View, DiscoTitlePagerAdapter.DiscoTitleListener, CustomMiniPlayerView.OnMiniPlayerClick, CustomMiniPlayerView.OnMiniPlayerVisibilityListener {

  private static final String ARG_DISCO_TYPE = "arg_disco_type";
  private static final String ARG_DISCO_TYPE_ID = "arg_disco_type_id";
  private static final String ARG_DISCO_ID = "arg_disco_id";
  private static final String ARG_SELECTED_POSITION = "arg_selected_position";

  private DiscoTitleContract.Presenter presenter;

  // Views are bound by DiscoTitleFragment$$ViewBinder
  ViewPager viewPagerDiscoTitle;
  CustomMiniPlayerView miniPlayerView;
  LinearLayout reloadLayout;

  private PlaylistManager playlistManager;
  private List<Discography> discoList;
  private Discography discography;
  private DiscoTitlePagerAdapter adapter;
  private String type;
  private int id;
  private int typeId;
  private int selectedPosition;
  private Dialog loadingDialog;
  private boolean shouldSetDuration = false;
  /**
   * Passed to the adapter when the pager is built and kept current by the mini player callbacks,
   * so the first build already matches the player's visibility.
   */
  private boolean isMiniPlayerShowing;

  public static DiscoTitleFragment newInstance(String type, int typeId, int id, int selectedPosition) {
    Bundle args = new Bundle();
    args.putString(ARG_DISCO_TYPE, type);
    args.putInt(ARG_DISCO_TYPE_ID, typeId);
    args.putInt(ARG_DISCO_ID, id);
    args.putInt(ARG_SELECTED_POSITION, selectedPosition);
    DiscoTitleFragment fragment = new DiscoTitleFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saved state wins over the arguments because selectedPosition changes as the user swipes;
    // after swiping to page 3 and rotating, page 3 comes back rather than the starting page.
    if (savedInstanceState != null) {
      this.type = savedInstanceState.getString(ARG_DISCO_TYPE);
      this.typeId = savedInstanceState.getInt(ARG_DISCO_TYPE_ID);
      this.id = savedInstanceState.getInt(ARG_DISCO_ID);
      this.selectedPosition = savedInstanceState.getInt(ARG_SELECTED_POSITION);
    } else {
      this.type = getArguments().getString(ARG_DISCO_TYPE);
      this.typeId = getArguments().getInt(ARG_DISCO_TYPE_ID);
      this.id = getArguments().getInt(ARG_DISCO_ID);
      this.selectedPosition = getArguments().getInt(ARG_SELECTED_POSITION);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_disco_title, container, false);
    ButterKnife.bind(this, view);
    init();
    return view;
  }

  private void init() {
    // The dialog is created here, then shown and dismissed by setLoadingIndicator, which the
    // presenter calls around each request.
    loadingDialog = StatusDialog.showLoadingDialog(getActivity());
    playlistManager = App.getPlaylistManager();
    miniPlayerView.setPlaylistManager(playlistManager);

    getDiscographiesByType();

  }

  private void goToMusicPlayer(MediaItem mediaItem) {
    Intent intent = new Intent(getContext(), MediaPlayerActivity.class);
    intent.putExtra("EXTRA_INDEX", mediaItem.getPositionInList());
    intent.putExtra("GROUP_TITLE", mediaItem.getAlbum());
    intent.putExtra("SONG_TITLE", mediaItem.getTitle());
    intent.putExtra("EXTRA_STREAM_ID", (int) mediaItem.getId());
    intent.putExtra("EXTRA_GROUP_ID", mediaItem.getGroupId());
    intent.putExtra("EXTRA_LARGE_IMAGE_URL", mediaItem.getArtworkUrl());
    intent.putExtra("from_search", StreamListFragment.fromSearch);
    startActivity(intent);
    // The activity may be gone by the time this runs, so the slide transition is applied only
    // while attached.
    if (getActivity() != null) {
      getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }
  }

  void setUpViewPager() {
    adapter = new DiscoTitlePagerAdapter(requireContext(), this, discoList, isMiniPlayerShowing);
    viewPagerDiscoTitle.setAdapter(adapter);
    // A limit equal to the list size keeps every title page alive, so swiping back does not
    // recreate pages.
    viewPagerDiscoTitle.setOffscreenPageLimit(discoList.size());
    // selectedPosition must be a valid index into discoList, since showDiscoList reads the title
    // at that index before this runs.
    viewPagerDiscoTitle.setCurrentItem(selectedPosition);

    viewPagerDiscoTitle.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        TextView txtTitle = getActivity().findViewById(R.id.txtTitle);
        // The page title goes to the activity's toolbar, and the new position is kept for
        // onSaveInstanceState and for the mini player rebuilds.
        txtTitle.setText(discoList.get(position).getTitle());
        selectedPosition = position;
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Runs from the reload button: hides the error layout and repeats the request by type, which
   * shows the loading dialog again.
   */
  public void reloadHomeScreen() {
    hideReloadLayout();
    getDiscographiesByType();
  }

  @Override
  public void showDiscoList(List<Discography> discoList) {
    this.discoList = discoList;
    TextView txtTitle = getActivity().findViewById(R.id.txtTitle);
    // The toolbar title is set here because the pager listener fires only on later page changes,
    // not for the first page shown.
    txtTitle.setText(discoList.get(selectedPosition).getTitle());
    setUpViewPager();
  }

  @Override public void showDiscography(Discography discography) {
    this.discography = discography;
  }

  @Override public void setPresenter(DiscoTitleContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override public void setLoadingIndicator(boolean state) {
    if (state) {
      loadingDialog.show();
    } else {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void showError(String message) {
    // The message is not displayed; any failure brings up the reload layout instead.
    showReloadLayout();
  }

  private void getDiscographyById() {
    presenter.getDiscographyId(id);
  }

  private void getDiscographiesByType() {
    presenter.getDiscographiesByType(typeId);
  }

  @Override
  public Context context() {
    return getActivity().getApplicationContext();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(ARG_DISCO_TYPE, this.type);
    outState.putInt(ARG_DISCO_TYPE_ID, this.typeId);
    outState.putInt(ARG_DISCO_ID, this.id);
    outState.putInt(ARG_SELECTED_POSITION, this.selectedPosition);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Detaching pairs with the listeners set in onResume, and unsubscribe flags any request still
    // running so subscribe can repeat it.
    miniPlayerView.unRegisterListener();
    presenter.unsubscribe();
  }

  @Override
  public void onDestroyView() {
    // Dismissing here keeps the dialog from staying on screen once the fragment's view is gone.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    super.onDestroyView();
  }

  @Override public void onResume() {
    super.onResume();
    miniPlayerView.setOnMiniPlayerVisibilityListener(this);
    miniPlayerView.setUpPlayer();
    miniPlayerView.setOnMiniPlayerClickListener(this);
    // subscribe reissues any request that onPause cut off, with the same type or id.
    presenter.subscribe();
  }

  private void showReloadLayout() {
    reloadLayout.setVisibility(View.VISIBLE);
  }

  private void hideReloadLayout() {
    reloadLayout.setVisibility(View.GONE);
  }

  @Override public void onMiniPlayerClicked(MediaItem mediaItem) {
    goToMusicPlayer(mediaItem);
  }

  @Override public void onMiniPlayerShow() {
    isMiniPlayerShowing = true;
    if (adapter != null && viewPagerDiscoTitle != null) {
      // Setting the adapter to null and back makes the pager recreate its pages with the updated
      // bottom view. setAdapter returns to the first page, so the kept position is restored right
      // after.
      adapter.updateBottomView(true);
      viewPagerDiscoTitle.setAdapter(null);
      viewPagerDiscoTitle.setAdapter(adapter);
      viewPagerDiscoTitle.setCurrentItem(selectedPosition);
    }
  }

  @Override public void onMiniPlayerHide() {
    // Same rebuild as onMiniPlayerShow, with the bottom view turned off.
    isMiniPlayerShowing = false;
    if (adapter != null && viewPagerDiscoTitle != null) {
      adapter.updateBottomView(false);
      viewPagerDiscoTitle.setAdapter(null);
      viewPagerDiscoTitle.setAdapter(adapter);
      viewPagerDiscoTitle.setCurrentItem(selectedPosition);
    }
  }

  @Override public void onClickTitleDetail(Discography discography) {
    // Nothing opens when the discography is null or has no link; the tracker label is formatted
    // with the discography id.
    if (discography != null && !TextUtils.isEmpty(discography.getLink())) {
      WebViewUtils.getInstance().openWebViewWithTracker(requireContext(), discography.getLink(), "discoDetail", requireContext().getString(R.string.tracker_event_default_label, discography.getId()), 1);
    }
  }
}
