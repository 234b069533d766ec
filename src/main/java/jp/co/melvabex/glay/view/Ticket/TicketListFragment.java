/*
 * Shows one category of tickets as a paged, refreshable list and reacts to presenter callbacks.
 * The category comes from the arguments set by newInstance, or from saved state. onCreateView
 * binds the views, and init installs the swipe listener, the loading dialog, the adapter with its
 * endless-scroll listener, and the bottom spacing. Every onResume, reload tap and swipe clears the
 * list, resets offset to 0 and asks the presenter for the first LIMIT items. showTicketList
 * appends each page, and the scroll listener requests the next page only while the last one came
 * back full. The hosting activity calls the public notify methods to refresh rows and to add or
 * remove the bottom spacing.
 */
package jp.co.melvabex.glay.view.Ticket;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.BottomOffsetDecoration;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.TicketListAdapter;
import jp.co.melvabex.glay.listener.EndlessRecyclerOnScrollListener;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.model.ticket.Data;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

import timber.log.Timber;

public class TicketListFragment extends BaseFragment implements TicketListContract.View {

    /**
     * Bundle key used both for the creation arguments and for saved state, so onCreate reads the
     * category the same way in both cases.
     */
    public static String ARG_CATEGORY = "args_category";
    private List<Data> ticketLists;
    private String ticketCategory = null;
    private boolean shouldSetDuration = false;
    /**
     * True only while the most recent page was full. onLoadMore clears it after requesting a page,
     * so one scroll event cannot fire two requests before the response arrives.
     */
    private boolean hasMoreData = false;
    /**
     * Index of the first item to request: 0 after any reset, and set to the current list size
     * before each further page.
     */
    private Integer offset = 0;
    public static final Integer LIMIT = 30;
    /**
     * List size after the last response, e.g. 30 after one full page, so the next request starts
     * at offset 30.
     */
    private int ticketListsSize = 0;
    private LinearLayoutManager llm;
    private TicketListContract.Presenter presenter;

    // Bound by TicketListFragment$$ViewBinder
    RecyclerView recyclerView;
    LinearLayout reloadLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout noTicketLayout;

    AlertDialog dialog;

    private Dialog loadingDialog;
    private TicketListAdapter ticketListAdapter;

    private BottomOffsetDecoration bottomOffsetDecoration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not kept here; the presenter field is filled only when setPresenter
        // is called, and until then getTicketList only logs.
        new TicketListPresenter(getContext(), Injection.provideTicketRepository(), this);
        if (savedInstanceState != null) {
            ticketCategory = savedInstanceState.getString(ARG_CATEGORY);
        } else {
            ticketCategory = getArguments().getString(ARG_CATEGORY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_CATEGORY, ticketCategory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_list, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    public static TicketListFragment newInstance(String category) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CATEGORY, category);
        TicketListFragment fragment = new TicketListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests LIMIT items of this fragment's category starting at offset, using the current
     * session id.
     */
    public void getTicketList() {
        if (presenter != null) {
            presenter.getTicketList(App.getSessionId(), ticketCategory, LIMIT, offset);
        } else {
            Timber.d("Presenter null");
        }
    }

    public void init() {
        setListener();
        // Dismisses a dialog left over from a previous init, since the field is reassigned to a
        // new loading dialog just after.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        setUpAdapter();
        setBottomOffsetDecoration();
    }

    public void setUpAdapter() {
        ticketLists = new ArrayList<>();
        ticketListAdapter = new TicketListAdapter(ticketLists, context(), ticketCategory);
        llm = new LinearLayoutManager(context());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(ticketListAdapter);
        recyclerView.setHasFixedSize(true);
        setRVOnScrollListener();
    }

    private void setRVOnScrollListener() {
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page, int total_count) {
                // Example: a full first page of 30 leaves hasMoreData true, so scrolling to the
                // end sets offset to 30 and requests items 30 to 59. A page of 12 leaves it false,
                // and further scrolls only log.
                if (hasMoreData) {
                    Timber.d("On Load More");
                    offset = ticketListsSize;
                    getTicketList();
                    setLoadingIndicator(false);
                    hasMoreData = false;
                } else {
                    Timber.d("onLoadMore is nothing");
                }
            }
        });
    }

    /**
     * Appends rather than replaces, so a fresh list needs resetList first, as onResume, onRefresh
     * and onClickReload do.
     */
    @Override
    public void showTicketList(List<Data> data) {
        ticketLists.addAll(data);
        // A page with exactly LIMIT items counts as possibly followed by more, so when the last
        // page holds exactly 30 the next scroll still issues one more request.
        hasMoreData = data.size() >= LIMIT;
        ticketListAdapter.setHasMoreData(hasMoreData);
        ticketListAdapter.setTicketList(ticketLists);
        ticketListsSize = ticketLists.size();
        // The empty view appears only when the whole accumulated list is empty, not when a later
        // page adds nothing.
        if (ticketLists.size() == 0) {
            showNoTicketView();
            hideSwipeRefreshView();
        }
    }

    private void showNoTicketView() {
        noTicketLayout.setVisibility(View.VISIBLE);
    }

    private void hideNoTicketView() {
        noTicketLayout.setVisibility(View.GONE);
    }

    private void showSwipeRefreshView() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    private void hideSwipeRefreshView() {
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * The status text is not shown; the session is cleared and the fixed session_error message is
     * displayed instead.
     */
    @Override
    public void showUnauthorizedUserError(String statusDescription) {
        clearSessionId();
        showUnauthorizedUserDialog(getString(R.string.session_error));
    }

    @Override
    public void showUserMigrationInProgress() {
        super.showMigrationInProgressDialog(getActivity());
    }

    @Override
    public void showUserMigrationFinished() {
        super.showMigrationFinishedDialog(getActivity());
    }

    @Override
    public void migrationProcessFailed(int httpCode) {
        super.showMigrationProcessFailedDialog(getActivity(), httpCode);
    }

    public void clearSessionId() {
        App.getApplication().clearSession();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: cancel closes the hosting activity,
     * and OK opens LoginSelectorActivity.
     */
    public void showUnauthorizedUserDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        goToLogin();
                    }
                });
        // Kept in a field so onResume and onDestroy can dismiss it.
        dialog = builder.create();
        dialog.show();
    }

    public void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void setPresenter(TicketListContract.Presenter presenter) {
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

    /**
     * Returns the hosting activity's application context, which the adapter and the layout manager
     * receive.
     */
    @Override
    public Context context() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void showError(String error) {
        showReloadLayout();
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the reload and empty views, shows the list container again and reloads from offset 0.
     */
    public void onClickReload() {
        hideReloadLayout();
        hideNoTicketView();
        showSwipeRefreshView();
        resetList();
        getTicketList();
    }

    /**
     * Empties the list object in place and passes it to the adapter before offset returns to 0.
     */
    private void resetList() {
        ticketLists.clear();
        if (ticketListAdapter != null) {
            ticketListAdapter.setTicketList(ticketLists);
        }
        offset = 0;
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the spinner at once, so the reset and reload run without the
                // pull-to-refresh indicator staying visible.
                swipeRefreshLayout.setRefreshing(false);
                hideNoTicketView();
                showSwipeRefreshView();
                resetList();
                getTicketList();
            }
        });
    }

    /**
     * Pairs with onResume: the presenter is unsubscribed on pause, and a fresh first page is
     * requested on each resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideNoTicketView();
        showSwipeRefreshView();
        resetList();
        // Closes an unauthorized-user dialog still open from before the pause, before the new
        // request is made.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        getTicketList();
    }

    private void setBottomOffsetDecoration() {
        float offsetPx = getResources().getDimension(R.dimen.bottom_offset_dp);
        bottomOffsetDecoration = new BottomOffsetDecoration((int) offsetPx);
        displayOrHideBottomSpace();
    }

    /**
     * Reads the activity's view with id llMusicPlaying once, at setup time. Later changes arrive
     * through notifyToAddDecoration and notifyToRemoveDecoration.
     */
    private void displayOrHideBottomSpace() {
        if (getActivity() != null && recyclerView != null) {
            LinearLayout miniPlayerView = getActivity().findViewById(R.id.llMusicPlaying);
            if (miniPlayerView.getVisibility() == View.VISIBLE) {
                recyclerView.addItemDecoration(bottomOffsetDecoration);
            } else {
                recyclerView.removeItemDecoration(bottomOffsetDecoration);
            }
        }
    }

    /**
     * Both decoration methods skip the call until the views are bound, since the activity can
     * notify a page whose view does not exist yet.
     */
    public void notifyToAddDecoration() {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(bottomOffsetDecoration);
        }
    }

    public void notifyToRemoveDecoration() {
        if (recyclerView != null) {
            recyclerView.removeItemDecoration(bottomOffsetDecoration);
        }
    }

    /**
     * Rebinds every row and schedules a redraw of the list; each step is skipped while its object
     * is null.
     */
    public void notifyToList() {
        if (ticketListAdapter != null) {
            ticketListAdapter.notifyDataSetChanged();
        }
        if (recyclerView != null) {
            recyclerView.postInvalidate();
        }
    }

    /**
     * Dismisses the dialogs so they do not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
