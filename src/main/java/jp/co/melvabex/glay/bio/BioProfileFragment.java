/*
 * Shows one biography profile (image, name, birthday, position, description and a list of links)
 * together with a mini player and a reload panel. newInstance stores the id and title as
 * arguments; onCreate reads them back, or from saved state, and onCreateView binds the views and
 * runs init, which shows loading and asks the presenter for the profile. A presenter must already
 * be set through setPresenter by then, because init calls it directly. Results come back through
 * showBioProfile, setLoadingIndicator and showError, and an error reveals the reload panel, whose
 * button hides it and requests again. onResume and onPause register and release the mini player
 * listeners and the presenter subscription.
 */
package jp.co.melvabex.glay.bio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.BioProfileRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.bio.BioProfile;
import jp.co.melvabex.glay.model.bio.Link;
import jp.co.melvabex.glay.utils.TimeUtils;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

public class BioProfileFragment extends Fragment implements BioProfileContract.View,
        BioProfileRecyclerViewAdapter.OnItemClickListener, CustomMiniPlayerView.OnMiniPlayerClick, CustomMiniPlayerView.OnMiniPlayerVisibilityListener {
    /**
     * These keys are shared by the arguments bundle and the saved instance state.
     */
    private static final String ARG_BIO_ID = "arg_bio_id";
    private static final String ARG_BIO_TITLE = "arg_bio_title";

    /**
     * Set by OnItemClick to the index of the last clicked row.
     */
    int position;
    private BioProfileRecyclerViewAdapter bioProfileRecyclerViewAdapter;
    private BioProfileContract.Presenter presenter;

    private boolean shouldSetDuration = false;

    /**
     * Holds the links from the last profile shown; it is null until showBioProfile runs and is
     * passed as is to the adapter.
     */
    private List<Link> bioProfileList;
    private Dialog loadingDialog;
    private PlaylistManager playlistManager;

    @BindView(R.id.rvBiopProfileList)
    RecyclerView rvBiopProfileList;

    @BindView(R.id.img_bioProfile)
    ImageView imgvBioProfile;

    @BindView(R.id.tvTitleName)
    TextView tvTitleName;

    @BindView(R.id.tvBirthday)
    TextView tvBirthday;

    @BindView(R.id.tvPosition)
    TextView tvPosition;

    @BindView(R.id.tvDescrip)
    TextView tvDescrip;

    @BindView(R.id.bottomView)
    View bottomView;

    @BindView(R.id.miniPlayer)
    CustomMiniPlayerView miniPlayerView;

    @BindView(R.id.reloadLayout)
    LinearLayout reloadLayout;

    private LinearLayout.LayoutParams layoutParams;

    int bioID;
    String bioTitle;


    public BioProfileFragment() {
    }

    /**
     * The arguments bundle survives when the framework recreates the fragment through the empty
     * constructor; bioTitle may be null.
     */
    public static BioProfileFragment newInstance(int bioID, String bioTitle) {
        Bundle args = new Bundle();
        args.putInt(ARG_BIO_ID, bioID);
        args.putString(ARG_BIO_TITLE, bioTitle);

        BioProfileFragment fragment = new BioProfileFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence; onSaveInstanceState writes the same two keys, so both
        // paths yield the same values.
        if (savedInstanceState != null) {
            bioID = savedInstanceState.getInt(ARG_BIO_ID);
            bioTitle = savedInstanceState.getString(ARG_BIO_TITLE);
        } else {
            bioID = getArguments().getInt(ARG_BIO_ID);
            bioTitle = getArguments().getString(ARG_BIO_TITLE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bio_profile, container, false);
        ButterKnife.bind(this, view);
        // init must run after bind, because it touches imgvBioProfile and miniPlayerView.
        init();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(ARG_BIO_ID, bioID);
        outState.putString(ARG_BIO_TITLE, bioTitle);
    }

    private void init() {

        // The dialog must exist before the presenter call below, which at once calls
        // setLoadingIndicator(true) and so uses it.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());

        playlistManager = App.getPlaylistManager();

        // The image takes the full display size, e.g. 1080 by 1920 px on a display of that
        // resolution.
        imgvBioProfile.setLayoutParams(setFrameLayoutParams());

        miniPlayerView.setPlaylistManager(playlistManager);

        // presenter must be non-null here, since init runs inside onCreateView.
        presenter.getBioProfile(bioID);
    }

    /**
     * Builds a new adapter over the current bioProfileList on each call, so every shown profile,
     * including one after a reload, replaces the list.
     */
    public void setRecyclerView() {

        LinearLayoutManager manager = new LinearLayoutManager(context());
        bioProfileRecyclerViewAdapter = new BioProfileRecyclerViewAdapter(getActivity(), bioProfileList, this);
        rvBiopProfileList.setLayoutManager(manager);
        rvBiopProfileList.setHasFixedSize(true);
        rvBiopProfileList.setAdapter(bioProfileRecyclerViewAdapter);
    }

    private void goToMusicPlayer(MediaItem mediaItem) {
        // MediaPlayerActivity reads these extras; from_search carries StreamListFragment's static
        // flag.
        Intent intent = new Intent(getContext(), MediaPlayerActivity.class);
        // Set current position in list to launch
        intent.putExtra("EXTRA_INDEX", mediaItem.getPositionInList());
        intent.putExtra("GROUP_TITLE", mediaItem.getAlbum());
        intent.putExtra("SONG_TITLE", mediaItem.getTitle());
        intent.putExtra("EXTRA_STREAM_ID", (int) mediaItem.getId());
        intent.putExtra("EXTRA_GROUP_ID", mediaItem.getGroupId());
        intent.putExtra("EXTRA_LARGE_IMAGE_URL", mediaItem.getArtworkUrl());
        intent.putExtra("from_search", StreamListFragment.fromSearch);

        startActivity(intent);
        // The transition is applied only while the fragment is still attached to an activity.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    @Override
    public void showBioProfile(BioProfile bioProfile) {
        // Stored first because setRecyclerView, called at the end, reads this field.
        bioProfileList = bioProfile.getLinks();

        // With no image URL nothing is loaded and the view keeps what it already shows; otherwise
        // the same drawable serves as placeholder while loading and as the error image, and
        // dontAnimate skips the transition.
        if (!TextUtils.isEmpty(bioProfile.getImage()))
            GlideApp.with(context())
                    .load(bioProfile.getImage())
                    .error(R.drawable.ic_no_image_330dp)
                    .placeholder(R.drawable.ic_no_image_330dp)
                    .dontAnimate()
                    .into(imgvBioProfile);

        tvTitleName.setText(bioProfile.getTitle());
        tvBirthday.setText(TimeUtils.convertDateWithJPFormat(bioProfile.getBirthday()));
        tvPosition.setText(bioProfile.getPosition());
        tvDescrip.setText(bioProfile.getDescription());

        setRecyclerView();
    }

    /**
     * The panel is hidden before the request, so a new failure shows it again through showError.
     */
    public void reloadHomeScreen() {
        hideReloadLayout();
        getBioProfile();
    }

    private void getBioProfile() {
        presenter.getBioProfile(bioID);
    }

    @Override
    public void setPresenter(BioProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String e) {
        showReloadLayout();
    }

    @Override
    public Context context() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void OnItemClick(int position) {
        this.position = position;
    }

    @Override
    public void onPause() {
        super.onPause();
        miniPlayerView.unRegisterListener();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // Closes a dialog still showing when the view goes away, so it does not outlive its view.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setUpPlayer();

        miniPlayerView.setOnMiniPlayerClickListener(this);
        presenter.subscribe();
    }

    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    private LinearLayout.LayoutParams setFrameLayoutParams() {

        return new LinearLayout.LayoutParams(getScreenWidth(), getScreenHeight());
    }

    /**
     * Scales dp by densityDpi over 160, e.g. 16 dp at 480 dpi gives 16 times 3, which is 48 px.
     */
    private int convertDpToPx(int dp) {
        int px = Math.round(dp * (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMiniPlayerClicked(MediaItem mediaItem) {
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

    public void notifyToAddView() {
        bottomView.setVisibility(View.VISIBLE);
    }

    public void notifyToRemoveView() {
        bottomView.setVisibility(View.GONE);
    }
}
