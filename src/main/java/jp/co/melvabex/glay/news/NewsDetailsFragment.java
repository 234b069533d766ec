/*
 * Shows one news item: its image, title, release date, HTML description and an optional link to
 * the full article, with a mini player strip below. The id comes from saved state or from the
 * arguments. When the view is created, the fragment binds its views, shows a loading dialog, sizes
 * the image and asks the presenter for the item. The presenter answers through showNews or
 * showError and toggles the dialog through setLoadingIndicator. A failed load shows a reload
 * layout whose button repeats the same request. init calls the presenter immediately, so
 * setPresenter must already have run.
 */
package jp.co.melvabex.glay.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.news.News;
import jp.co.melvabex.glay.utils.TimeUtils;
import jp.co.melvabex.glay.utils.WebViewUtils;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

import timber.log.Timber;

public class NewsDetailsFragment extends Fragment
        implements NewsDetailsContract.View, CustomMiniPlayerView.OnMiniPlayerClick,
        CustomMiniPlayerView.OnMiniPlayerVisibilityListener {

    private static final String ARG_NEWS_ID = "arg_news_id";

    /**
     * Set through setPresenter, and used without a null check in getNewsById and onPause.
     */
    private NewsDetailsContract.Presenter presenter;

    ImageView imgNews;
    TextView txtTitle;
    TextView txtReleaseDate;
    LinearLayout llDetails;
    TextView txtDescription;
    View bottomView;
    CustomMiniPlayerView miniPlayerView;
    LinearLayout reloadLayout;

    /**
     * Survives recreation through onSaveInstanceState under the same key as the argument.
     */
    private int id;

    /**
     * Null until the first successful load, which is what onClickDetails checks.
     */
    private News news;
    private Dialog loadingDialog;

    private PlaylistManager playlistManager;
    private boolean shouldSetDuration = false;

    public static NewsDetailsFragment newInstance(int newsId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_NEWS_ID, newsId);
        NewsDetailsFragment fragment = new NewsDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments; both store the id under ARG_NEWS_ID.
        if (savedInstanceState != null) {
            id = savedInstanceState.getInt(ARG_NEWS_ID);
        } else {
            // Expects the fragment to have been built by newInstance, which is what sets these
            // arguments.
            id = getArguments().getInt(ARG_NEWS_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_details, container, false);
        // Binding must come before init, which resizes imgNews and can lead straight to showNews
        // filling the bound views.
        ButterKnife.bind(this, view);
        init();
        // Runs after init, because init is where playlistManager is fetched.
        miniPlayerView.setPlaylistManager(playlistManager);
        return view;
    }

    private void init() {
        // Kept so that setLoadingIndicator and onDestroyView can show or dismiss the same dialog.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        playlistManager = App.getPlaylistManager();
        prepareImageViewSize();
        getNewsById();
    }

    /**
     * Packs the mini player's current item into extras for MediaPlayerActivity; the id is narrowed
     * to int, and from_search copies StreamListFragment's static flag.
     */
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
        // The activity may be gone by now, so the slide animation is applied only when it still
        // exists.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    /**
     * Makes the news image a square as wide as the screen, centred horizontally; a 1080-pixel-wide
     * display gives a 1080 by 1080 image.
     */
    private void prepareImageViewSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidthInPixels = dm.widthPixels;
        Timber.d("Screen Width pixel = %s", screenWidthInPixels);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidthInPixels,
                screenWidthInPixels);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgNews.setLayoutParams(params);
    }

    /**
     * Hides the reload layout before retrying; if the retry fails, showError shows it again.
     */
    public void reloadHomeScreen() {
        hideReloadLayout();
        getNewsById();
    }

    @Override
    public void showNews(News news) {
        this.news = news;
        // The same drawable is shown while loading and when loading fails, and dontAnimate skips
        // Glide's transition.
        GlideApp.with(context())
                .load(news.getImage())
                .error(R.drawable.ic_no_image_news)
                .placeholder(R.drawable.ic_no_image_news)
                .dontAnimate()
                .into(imgNews);

        txtTitle.setText(news.getTitle());
        txtReleaseDate.setText(TimeUtils.convertDateWithDottedFormat(news.getRelease_date()));

        Spanned spanned = null;
        // The legacy mode on API 24 and above matches the one-argument call used on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(news.getDescription(), Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(news.getDescription());
        }
        // A mutable copy is needed, because Linkify writes its spans into the text.
        SpannableString linked = new SpannableString(spanned);
        Linkify.addLinks(linked, Linkify.ALL);
        // Anchors from the HTML are put back, since Linkify drops existing URL spans.
        for (URLSpan anchor : spanned.getSpans(0, spanned.length(), URLSpan.class)) {
            linked.setSpan(anchor, spanned.getSpanStart(anchor), spanned.getSpanEnd(anchor),
                    spanned.getSpanFlags(anchor));
        }
        txtDescription.setText(linked);
        // Without this movement method the spans look like links, but tapping them does nothing.
        txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

        // TextUtils.isEmpty treats null as empty, so a missing link hides the details row.
        setDetailsLinkVisibility(!TextUtils.isEmpty(news.getLink()));
    }

    /**
     * Changes visibility only when it differs from the current state.
     */
    private void setDetailsLinkVisibility(boolean show) {
        if (show) {
            if (llDetails.getVisibility() != View.VISIBLE) {
                llDetails.setVisibility(View.VISIBLE);
            }
        } else {
            if (llDetails.getVisibility() != View.GONE) {
                llDetails.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the link to WebViewUtils with tracker category newsDetail and a label formatted with
     * the news id. Does nothing before a load succeeds or when the link is empty.
     */
    public void onClickDetails() {
        if (news != null) {
            if (!TextUtils.isEmpty(news.getLink())) {
                WebViewUtils.getInstance().openWebViewWithTracker(requireContext(), news.getLink(), "newsDetail",
                        getString(R.string.tracker_event_default_label, news.getId()), 1);
            }
        }
    }

    @Override
    public void setPresenter(NewsDetailsContract.Presenter presenter) {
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
    public void showError(String message) {
        // The message is not displayed; any error just reveals the reload layout.
        showReloadLayout();
    }

    private void getNewsById() {
        // Always requests the id this fragment holds, so a retry after a failure fetches the same
        // item.
        presenter.getNewsById(id);
    }

    @Override
    public Context context() {
        // Used for Glide in showNews and by the presenter; the application context ties image
        // loads to the application rather than to this screen.
        return getActivity().getApplicationContext();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as the argument, so onCreate reads either source the same way.
        outState.putInt(ARG_NEWS_ID, id);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, which registers the mini player listeners again each time the screen
        // returns.
        miniPlayerView.unRegisterListener();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps a dialog that is still up during a slow load from outliving the
        // view.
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
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    // mini player callback methods
    @Override
    public void onMiniPlayerClicked(MediaItem mediaItem) {
        // Opens the full player for the item the mini player reports.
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

    // show and hide the bottom view along with the mini player.
    public void notifyToAddView() {
        bottomView.setVisibility(View.VISIBLE);
    }

    public void notifyToRemoveView() {
        bottomView.setVisibility(View.GONE);
    }
}
