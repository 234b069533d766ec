/*
 * Shows the purchases of one ticket as horizontally swiped pages and lets the user stamp the page
 * in view. A presenter, passed in through setPresenter, is asked for the details on every resume.
 * It answers through the view callbacks here, which replace the adapter's data, toggle the loading
 * dialog or show the reload layout and error dialogs. The page index, updated when scrolling
 * settles, tells the stamp methods and the success callback which purchase to send and then mark
 * used. While the mini player is visible, bottomView is visible too, and tapping the player opens
 * the full player screen.
 */
package jp.co.melvabex.glay.view.Ticket.purchase;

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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.TicketPurchaseDetailRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.stamp.StampLiteRecognizeData;
import jp.co.melvabex.glay.model.stamp.StampRecognizeData;
import jp.co.melvabex.glay.model.ticket.TicketDetailApiResponse;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

import timber.log.Timber;

public class TicketPurchaseDetailsFragment extends Fragment implements TicketPurchaseDetailsContract.View, CustomMiniPlayerView.OnMiniPlayerClick, CustomMiniPlayerView.OnMiniPlayerVisibilityListener {
    /**
     * These keys serve both the creation arguments and the saved state, so onCreate reads either
     * bundle the same way.
     */
    private static final String ARG_TICKET_CATEGORY = "arg_ticket_category";
    private static final String ARG_TICKET_ID = "arg_ticket_id";
    private static final String ARG_TICKET_PURCHASE_ID = "arg_ticket_purchase_id";
    private TicketPurchaseDetailRecyclerViewAdapter adapter;
    View bottomView;
    CustomMiniPlayerView miniPlayerView;
    private PlaylistManager playlistManager;
    private TicketPurchaseDetailsContract.Presenter presenter;
    RecyclerView recyclerView;
    LinearLayout reloadLayout;
    private boolean shouldSetDuration = false;
    private SnapHelper snapHelper;
    private String ticketCategory;
    private TicketDetailApiResponse.Data ticketData;

    private int ticketId;
    private int ticketPurchaseId;
    /**
     * Index of the page snapped into view. It is set when scrolling settles or by showTicketData,
     * and it picks the purchase for stamping.
     */
    private int currentAdapterPosition = 0;
    private Dialog loadingDialog;
    private double coX = 0.0d;
    private double coY = 0.0d;
    private int rotation = 0;

    public TicketPurchaseDetailsFragment() {
    }

    /**
     * Use this factory rather than the constructor, because on a fresh creation onCreate reads the
     * three values from the arguments set here.
     */
    public static TicketPurchaseDetailsFragment newInstance(int ticketId, int ticketPurchaseId, String ticketCategory) {
        Bundle args = new Bundle();
        args.putInt(ARG_TICKET_ID, ticketId);
        args.putInt(ARG_TICKET_PURCHASE_ID, ticketPurchaseId);
        args.putString(ARG_TICKET_CATEGORY, ticketCategory);
        TicketPurchaseDetailsFragment ticketPurchaseDetailsFragment = new TicketPurchaseDetailsFragment();
        ticketPurchaseDetailsFragment.setArguments(args);
        return ticketPurchaseDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored state takes precedence, and the arguments are read only when there is no saved
        // state.
        if (savedInstanceState != null) {
            this.ticketPurchaseId = savedInstanceState.getInt(ARG_TICKET_PURCHASE_ID);
            this.ticketId = savedInstanceState.getInt(ARG_TICKET_ID);
            this.ticketCategory = savedInstanceState.getString(ARG_TICKET_CATEGORY);
            return;
        }
        this.ticketPurchaseId = getArguments().getInt(ARG_TICKET_PURCHASE_ID);
        this.ticketId = getArguments().getInt(ARG_TICKET_ID);
        this.ticketCategory = getArguments().getString(ARG_TICKET_CATEGORY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_purchase_details, container, false);
        // Binding must come before init, because setUpRecyclerView uses the bound recyclerView.
        ButterKnife.bind(this, view);
        init();
        // This runs after init, which is where playlistManager is assigned.
        this.miniPlayerView.setPlaylistManager(this.playlistManager);

        return view;
    }

    private void init() {
        // Starts with a fresh data object so the adapter has something to hold before the
        // presenter responds.
        this.ticketData = new TicketDetailApiResponse.Data();
        this.adapter = new TicketPurchaseDetailRecyclerViewAdapter(context(), this.ticketData, this.ticketCategory);
        // setLoadingIndicator later shows and dismisses this dialog, and onDestroyView dismisses
        // it.
        this.loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        this.playlistManager = App.getPlaylistManager();
        // The adapter must already exist here, since setUpRecyclerView attaches it to the list.
        setUpRecyclerView();
    }

    @Override
    public void showTicketData(TicketDetailApiResponse.Data data, int index) {
        showTicketPurchaseDetails(data);
        this.currentAdapterPosition = index;
        this.recyclerView.scrollToPosition(index);
    }

    @Override
    public void showTicketPurchaseDetails(TicketDetailApiResponse.Data ticketData) {
        this.ticketData = ticketData;
        this.adapter.setTicketList(this.ticketData);
    }

    public boolean isAlreadyStamp() {
        return this.adapter.isAlreadyStamp(this.currentAdapterPosition);
    }

    public void stampLiteRecognize(StampLiteRecognizeData stampData) {
        this.presenter.stampLiteRecognize(App.getSessionId(), App.getAuthId(), stampData);
    }

    /**
     * Fills in the ticket id and wraps the current page's purchase id in a one-element list. For
     * example, with currentAdapterPosition 2 only purchases.get(2)'s id is sent. The presenter's
     * data must already be loaded.
     */
    public void setStampLiteInject(StampLiteRecognizeData stampLiteData) {
        stampLiteData.setTicket_id(this.ticketData.getTicket().getTicket_id());
        List<Integer> ticketPurchaseIdList = new ArrayList<>();
        ticketPurchaseIdList.add(this.ticketData.getPurchases().get(this.currentAdapterPosition).getTicket_purchase_id());
        stampLiteData.setTicket_purchase_id(ticketPurchaseIdList);
        stampLiteRecognize(stampLiteData);
    }

    public void stampRecognize(StampRecognizeData stampData) {
        this.presenter.stampRecognize(App.getSessionId(), App.getAuthId(), stampData);
    }

    /**
     * Unlike the lite variant, only the ticket id is added here and no purchase id is set.
     */
    public void setStampInject(StampRecognizeData stampData) {
        stampData.setTicket_id(this.ticketData.getTicket().getTicket_id());
        stampRecognize(stampData);
    }

    private void setUpRecyclerView() {
        // Together with the horizontal layout manager, the PagerSnapHelper makes each swipe settle
        // on exactly one purchase.
        this.snapHelper = new PagerSnapHelper();
        // Orientation 0 is horizontal, and the layout is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context(), 0, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        this.snapHelper.attachToRecyclerView(this.recyclerView);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is idle, so the index is read once a swipe has settled rather than on
                // every intermediate scroll event.
                if (newState == 0) {
                    TicketPurchaseDetailsFragment.this.currentAdapterPosition = TicketPurchaseDetailsFragment.this.getCurrentItem(recyclerView);
                    Timber.d("CurrentAdapterPosition %d", Integer.valueOf(TicketPurchaseDetailsFragment.this.currentAdapterPosition));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Returns the adapter position of the view the snap helper treats as centred, or -1 when there
     * is none, for example on an empty list.
     */
    private int getCurrentItem(RecyclerView recyclerView) {
        View centerView = this.snapHelper.findSnapView(recyclerView.getLayoutManager());
        if (centerView == null || recyclerView.getLayoutManager() == null) {
            return -1;
        }
        return recyclerView.getLayoutManager().getPosition(centerView);
    }

    @Override
    public void showUnauthorizedUserError(String message) {
        clearSessionId();
        showUnauthorizedUserDialog(getString(R.string.session_error));
    }

    public void clearSessionId() {
        App.getApplication().clearSession();
    }

    /**
     * Cancel closes the host activity and OK opens the login screen. Because the dialog is not
     * cancelable, the back key does not dismiss it.
     */
    public void showUnauthorizedUserDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setMessage(message).setCancelable(false).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                TicketPurchaseDetailsFragment.this.getActivity().finish();
            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                TicketPurchaseDetailsFragment.this.goToLogin();
            }
        });
        builder.create().show();
    }

    @Override
    public void showPurchaseIdNotFoundError() {
        showPurchaseNotFoundDialog();
    }

    @Override
    public void stampRecognizeSuccess(TicketDetailApiResponse.StampData stampData) {
        this.ticketData.getPurchases().get(this.currentAdapterPosition).setRest_use_count(0);
        this.adapter.setTicketList(this.ticketData);
    }

    @Override
    public void showStampRecognizeError(String errorMessage) {
        // A null or empty message falls back to the generic stamp_failed text.
        if (errorMessage == null || errorMessage.equals("")) {
            errorMessage = getString(R.string.stamp_failed);
        }
        showStampErrorDialog(errorMessage);
    }

    public void showStampErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.ok, (dialog, id) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Confirming closes the host activity, since there is no purchase to show.
     */
    public void showPurchaseNotFoundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setMessage("Purchase Data Not Found!!").setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                TicketPurchaseDetailsFragment.this.getActivity().finish();
            }
        });
        builder.create().show();
    }

    public void goToLogin() {
        Intent i = new Intent(getActivity(), LoginSelectorActivity.class);
        getActivity().startActivity(i);
    }

    @Override
    public void setPresenter(TicketPurchaseDetailsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Needs onCreateView to have run, because the dialog is created in init.
        if (active) {
            this.loadingDialog.show();
        } else {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String errorMessage) {
        // The message is not displayed; any error just reveals the reload layout, whose button
        // leads back to onClickReload.
        showReloadLayout();
    }

    @Override
    public Context context() {
        return getActivity().getApplicationContext();
    }

    private void showReloadLayout() {
        this.reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        this.reloadLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the reload layout before retrying, and a further failure reveals it again through
     * showError.
     */
    public void onClickReload() {
        hideReloadLayout();
        getTicketPurchaseDetails();
    }

    public void getTicketPurchaseDetails() {
        // Without a presenter the request is skipped and only logged, so setPresenter must be
        // called before onResume for data to load.
        if (this.presenter != null) {
            this.presenter.getTicketPurchaseDetails(App.getSessionId(), App.getAuthId(), this.ticketId, this.ticketPurchaseId);
        } else {
            Timber.d("Presenter null");
        }
    }

    /**
     * Passes the item's list position, titles, ids and artwork to the player screen, narrowing the
     * stream id to int. The search flag comes from a static field on StreamListFragment.
     */
    private void goToMusicPlayer(MediaItem mediaItem) {
        Intent i = new Intent(getContext(), MediaPlayerActivity.class);
        i.putExtra("EXTRA_INDEX", mediaItem.getPositionInList());
        i.putExtra("GROUP_TITLE", mediaItem.getAlbum());
        i.putExtra("SONG_TITLE", mediaItem.getTitle());
        i.putExtra("EXTRA_STREAM_ID", (int) mediaItem.getId());
        i.putExtra("EXTRA_GROUP_ID", mediaItem.getGroupId());
        i.putExtra("EXTRA_LARGE_IMAGE_URL", mediaItem.getArtworkUrl());
        i.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(i);
        // The slide-up transition is applied only while a host activity is present.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_TICKET_PURCHASE_ID, this.ticketPurchaseId);
        outState.putInt(ARG_TICKET_ID, this.ticketId);
        outState.putString(ARG_TICKET_CATEGORY, this.ticketCategory);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the mini player listener registrations made in onResume and stops the presenter's
        // subscriptions while the fragment is not in front.
        this.miniPlayerView.unRegisterListener();
        this.presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, not only the first, so returning to the screen fetches
        // the details again.
        getTicketPurchaseDetails();
        this.miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        this.miniPlayerView.setUpPlayer();
        this.miniPlayerView.setOnMiniPlayerClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the loading dialog from outliving the view it was created with.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onMiniPlayerClicked(MediaItem mediaItem) {
        goToMusicPlayer(mediaItem);
    }

    @Override
    public void onMiniPlayerShow() {
        // Keeps bottomView's visibility matched to the mini player's, shown here and hidden in
        // onMiniPlayerHide.
        notifyToAddView();
    }

    @Override
    public void onMiniPlayerHide() {
        notifyToRemoveView();
    }

    public void notifyToAddView() {
        this.bottomView.setVisibility(View.VISIBLE);
    }

    public void notifyToRemoveView() {
        this.bottomView.setVisibility(View.GONE);
    }
}
