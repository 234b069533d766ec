/*
 * Shows a vertical list of top live streams, fetched through a presenter supplied by setPresenter,
 * and opens a detail screen when an item is tapped. onCreateView binds the views and builds the
 * adapter around an empty list. Each onResume, reload tap, pull-to-refresh or refresh-button tap
 * asks the presenter for data again. The presenter answers through showLiveStreamList, showError
 * and setLoadingIndicator. A loading dialog made in init is shown and dismissed by those
 * callbacks, and dismissed in onDestroyView if it is still showing.
 */
package jp.co.melvabex.glay.livestreaming;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.LiveStreamingTopRecyclerViewAdapter;
import jp.co.melvabex.glay.livestreaming.detail.LiveStreamDetailActivity;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingApiResponse;
import jp.co.melvabex.glay.model.livestreamingfca.Data;
import jp.co.melvabex.glay.model.livestreamingfca.LiveStreamTopListData;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

public class LiveStreamListFragment extends BaseFragment implements LiveStreamListContract.View, LiveStreamingTopRecyclerViewAdapter.OnClickLiveStreamListener {

    /**
     * Request code checked in onActivityResult; a RESULT_OK for it opens the detail screen for the
     * last tapped stream.
     */
    private static final int REQUEST_CODE_LOGIN = 1;

    private LinearLayoutManager llm;

    /**
     * This view field and the five below it are assigned by the ViewBinder and set to null on
     * unbind, so they are package-visible rather than private.
     */
    RecyclerView rvLiveStream;

    CustomMiniPlayerView miniPlayerView;

    LinearLayout reloadLayout;

    SwipeRefreshLayout swipeRefreshLayout;

    Button btnReload;

    Button btnRefresh;

    private PlaylistManager playlistManager;

    private LiveStreamingTopRecyclerViewAdapter liveAdapter;

    /**
     * Starts as the empty list handed to the adapter, and is then replaced by each list that
     * arrives in showLiveStreamList.
     */
    private List<LiveStreamTopListData> streamTopListDataList;

    private LiveStreamListContract.Presenter presenter;

    private Dialog loadingDialog;

    /**
     * The last stream tapped in onClickLiveStream, which onActivityResult reads.
     */
    private Data streamData;

    public LiveStreamListFragment() {
    }

    public static LiveStreamListFragment newInstance() {
        return new LiveStreamListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_stream_list, container, false);
        // Binding must come before init, because init attaches the adapter and the listeners to
        // the bound views.
        ButterKnife.bind(this, view);
        init();
        // playlistManager is assigned inside init, so this call must stay after init.
        miniPlayerView.setPlaylistManager(playlistManager);
        return view;
    }

    private void init() {
        this.playlistManager = App.getPlaylistManager();
        // One dialog is made per created view, and showLoading and hideLoading reuse it.
        this.loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        setUpRecyclerView();
        setUpListeners();

    }

    private void setUpListeners() {
        // A reload tap hides both the reload prompt and the list before refetching;
        // showLiveStreamList or showError then makes one of them visible again.
        btnReload.setOnClickListener(view -> {
            hideReloadLayout();
            hideLiveListView();
            getLiveStreamList();
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once, so loading progress is shown only by the
            // dialog driven through setLoadingIndicator.
            swipeRefreshLayout.setRefreshing(false);
            hideRefreshButton();
            hideLiveListView();
            getLiveStreamList();
        });
        btnRefresh.setOnClickListener(view -> {
            // The refresh button, shown by notifyInformationUpdated, hides itself and refetches
            // while the current list stays on screen.
            hideRefreshButton();
            getLiveStreamList();
        });
    }

    void getLiveStreamList() {
        // presenter must already be set through setPresenter, because onResume makes this call on
        // every resume.
        presenter.getTopStreamList(App.getSessionId());
    }

    private void setUpRecyclerView() {

        llm = new LinearLayoutManager(getContext());
        rvLiveStream.setHasFixedSize(true);
        streamTopListDataList = new ArrayList<>();
        liveAdapter = new LiveStreamingTopRecyclerViewAdapter(this.getActivity(), streamTopListDataList, this);
        rvLiveStream.setAdapter(liveAdapter);

        rvLiveStream.setLayoutManager(llm);
        rvLiveStream.setNestedScrollingEnabled(false);
    }

    // LiveStreaming list callback methods
    @Override
    public void showPlan(jp.co.melvabex.glay.model.plan.Data plan, LiveStreamingApiResponse.Data liveStreamData) {
        // Opens the detail screen using only the live stream's id.
        startActivity(LiveStreamDetailActivity.newIntent(getContext(), liveStreamData.getId()));
    }

    @Override
    public void showNoPlan() {
        showErrorDialog(getString(R.string.label_error), getString(R.string.message_permission_error));
    }

    @Override
    public void showPlanError(String message) {
        showErrorDialog(getString(R.string.label_error), getString(R.string.title_reload));
    }

    @Override
    public void showLiveStreamList(List<LiveStreamTopListData> streamTopListDataList) {
        showLiveListView();
        // The field and the adapter are both pointed at the presenter's new list through
        // setTopLiveStreamData.
        this.streamTopListDataList = streamTopListDataList;
        liveAdapter.setTopLiveStreamData(streamTopListDataList);
    }

    @Override
    public void showError(String message) {
        // After the base class handles the message, the reload prompt replaces the list so the
        // user can retry with btnReload.
        super.showError(message);
        showReloadLayout();
        hideLiveListView();
    }

    /*
    *
    * Hide reload layout */
    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideLiveListView() {
        rvLiveStream.setVisibility(View.GONE);
    }

    private void showLiveListView() {
        rvLiveStream.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(LiveStreamListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void showLoading() {
        // When the fragment has no context, getContext returns null and the dialog is left
        // untouched. hideLoading follows the same rule.
        if (getContext() == null) {
            return;
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (getContext() == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        // A dialog still showing is dismissed before the view goes away, so it does not stay on
        // screen after the view is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onClickLiveStream(Data streamData) {
        // The tapped item is kept so onActivityResult can open the same stream again after a login
        // result.
        this.streamData = streamData;
        startActivity(LiveStreamDetailActivity.newIntent(getContext(), streamData.getId()));
    }

    private void showLoginOrRestoreDialog() {
        // The dialog is non-cancelable, so it closes only through Close or Restore, and Restore
        // opens the login selector.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setTitle(R.string.login_restore_dialog_title)
                .setMessage(R.string.login_restore_dialog_message)
                .setCancelable(false)
                .setNegativeButton(R.string.label_close, (dialog, id) -> dialog.dismiss())
                .setPositiveButton(R.string.login_restore_dialog_restore, (dialog, id) -> {
                    dialog.dismiss();
                    startActivity(LoginSelectorActivity.newIntent(getActivity()));
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showErrorDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, id) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_LOGIN with RESULT_OK reopens the detail screen, using the streamData
        // kept from the last tap.
        if (requestCode == REQUEST_CODE_LOGIN ) {
            if (resultCode == Activity.RESULT_OK) {
                startActivity(LiveStreamDetailActivity.newIntent(getContext(), streamData.getId()));
            }
        }
    }

    /**
     * Only shows btnRefresh; the list is fetched again only when that button is tapped.
     */
    public void notifyInformationUpdated() {
        showRefreshButton();
    }

    private void hideRefreshButton() {
        // The visibility check skips a redundant setVisibility call when the button is already
        // gone.
        if (btnRefresh.getVisibility() != View.GONE) btnRefresh.setVisibility(View.GONE);
    }

    private void showRefreshButton() {
        if (btnRefresh.getVisibility() != View.VISIBLE) {
            btnRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume reloads the list after returning from the detail screen or
        // from login.
        getLiveStreamList();
    }
}
