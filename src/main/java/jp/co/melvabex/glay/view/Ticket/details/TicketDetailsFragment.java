/*
 * Shows one ticket: a sharp and a blurred image, the title, a list of purchases, a reload panel
 * after errors, and a mini player. The id comes from the arguments or from saved state. Each
 * onResume asks the presenter to load details with the session and auth ids, and the presenter
 * answers through the contract callbacks: data, loading state, errors, sign-in and migration
 * dialogs. Tapping a purchase opens purchase details and tapping the mini player opens the media
 * player. The mini player's visibility also shows or hides the bottom spacer view.
 */
package jp.co.melvabex.glay.view.Ticket.details;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.TicketDetailsRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.ticket.TicketDetailApiResponse;
import jp.co.melvabex.glay.view.Ticket.purchase.TicketPurchaseDetailsActivity;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.BaseFragment;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import timber.log.Timber;

public class TicketDetailsFragment extends BaseFragment implements TicketDetailsContract.View , TicketDetailsRecyclerViewAdapter.onTicketDetailsClickListener, CustomMiniPlayerView.OnMiniPlayerClick, CustomMiniPlayerView.OnMiniPlayerVisibilityListener {

    private static final String ARG_TICKET_ID = "arg_ticket_id";

    private boolean shouldSetDuration = false;
    /**
     * Ticket id, read from the arguments on first creation and from saved state after a
     * recreation.
     */
    private int id;
    private TicketDetailsRecyclerViewAdapter adapter;
    private TicketDetailsContract.Presenter presenter;
    private Dialog loadingDialog;
    /**
     * The list handed to the adapter at setup; it is replaced wholesale when data arrives.
     */
    private List<TicketDetailApiResponse.Purchases> purchaseList;
    private PlaylistManager playlistManager;

    ImageView imgBlurBackground;
    ImageView imgTicket;
    TextView txtTitle;
    TextView txtSeat;
    RecyclerView rvReference;
    LinearLayout reloadLayout;
    View bottomView;

    CustomMiniPlayerView miniPlayerView;

    public static TicketDetailsFragment newInstance(int id) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_TICKET_ID, id);
        TicketDetailsFragment fragment = new TicketDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments; onSaveInstanceState writes it under the same key.
        if(savedInstanceState!=null) {
            this.id = savedInstanceState.getInt(ARG_TICKET_ID);
        } else {
            // Assumes the fragment was built through newInstance, which is what sets the
            // arguments.
            this.id = getArguments().getInt(ARG_TICKET_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ticket_details,container,false);
        // Binding must come before init, because setUpRecyclerView uses rvReference.
        ButterKnife.bind(this,root);
        init();

        // This relies on init having already fetched playlistManager.
        miniPlayerView.setPlaylistManager(playlistManager);

        return root;
    }

    private void init() {
        // The dialog is kept so setLoadingIndicator can show or hide it and onDestroyView can
        // dismiss it.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        playlistManager = App.getPlaylistManager();
        setUpRecyclerView();

    }

    private void setUpRecyclerView() {

        purchaseList = new ArrayList<>();

        // Built with only a context, this manager lays items out vertically.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getActivity());
        // The fragment passes itself as the click listener, so purchase taps arrive in
        // onTicketDetailsClick.
        adapter = new TicketDetailsRecyclerViewAdapter(getActivity(), purchaseList , this);

        rvReference.setLayoutManager(horizontalLayoutManager);
        rvReference.setHasFixedSize(true);
        rvReference.setAdapter(adapter);
    }

    @Override
    public void showTicketDetails(TicketDetailApiResponse.Data ticketData) {
        showTicketData(ticketData);
    }

    @Override
    public void showUnauthorizedUserError(String errorMessage) {
        // The session is cleared before the dialog appears, so both buttons leave the user signed
        // out.
        clearSessionId();
        showUnauthorizedUserDialog(errorMessage);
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
    public void migrationProcessFailed(int failedAttemptsCount) {
        super.showMigrationProcessFailedDialog(getActivity(), failedAttemptsCount);
    }

    public void clearSessionId() {
        App.getApplication().clearSession();
    }

    public void showUnauthorizedUserDialog(String message) {
        // The dialog cannot be cancelled, so the user must choose. Cancel finishes the host
        // activity, and OK opens the login selector on top of it.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goToLogin();
                    }
                })
                .create();
        dialog.show();
    }

    public void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        getActivity().startActivity(intent);
    }

    public void showTicketData(TicketDetailApiResponse.Data ticketData){
        // A null or empty URL falls back to the bundled drawables. Otherwise the same URL loads
        // twice, sharp into imgTicket and blurred into the background. Each load's error drawable
        // matches its placeholder, so a failed load looks the same as having no image.
        if (ticketData.getTicket().getTicket_image() != null && !ticketData.getTicket().getTicket_image().isEmpty()){
            GlideApp.with(context())
                    .load(ticketData.getTicket().getTicket_image())
                    .error(R.drawable.ic_ticket)
                    .placeholder(R.drawable.ic_ticket)
                    .dontAnimate()
                    .into(imgTicket);

            GlideApp.with(context())
                    .load(ticketData.getTicket().getTicket_image())
                    .error(R.drawable.ticket_default_background_rounded)
                    .placeholder(R.drawable.ticket_default_background_rounded)
                    .transform(new CenterCrop(), new BlurTransformation(25, 5),
                            new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.TOP))
                    .dontAnimate()
                    .into(imgBlurBackground);
        } else{
            imgTicket.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_ticket));
            imgBlurBackground.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ticket_default_background_rounded));
        }

        txtTitle.setText(ticketData.getTicket().getTicket_name());

        // The response list replaces the field, and setPurchaseList hands the new list to the
        // adapter.
        purchaseList = ticketData.getPurchases();
        adapter.setPurchaseList(purchaseList);
    }

    @Override
    public void setPresenter(TicketDetailsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active){
            // Depends on init having created loadingDialog, so this may be called only after
            // onCreateView.
            loadingDialog.show();
        } else{
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        // The message is not displayed; an error only reveals the reload panel.
        showReloadLayout();
    }

    @Override
    public Context context() {
        // Glide loads started with the application context are not tied to this fragment's
        // lifecycle. This call needs an attached activity.
        return getActivity().getApplicationContext();
    }

    private void showReloadLayout() {
        this.reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        this.reloadLayout.setVisibility(View.GONE);
    }

    /**
     * The panel is hidden before the new request, so a repeat failure shows it again through
     * showError.
     */
    public void onClickReload() {
        hideReloadLayout();
        getTicketDetails();
    }


    /**
     * Each call sends a fresh request; it runs on every resume and on reload. With no presenter
     * set yet, the call only logs.
     */
    public void getTicketDetails() {
        if (presenter!=null){
            presenter.getTicketDetails(App.getSessionId(),App.getAuthId(),id);
        } else{
            Timber.d("Presenter null");
        }
    }

    private void goToMusicPlayer(MediaItem item) {
        Intent i = new Intent(getContext(), MediaPlayerActivity.class);
        // These extras are the keys the media player screen is given; the stream id is cast to
        // int.
        i.putExtra("EXTRA_INDEX", item.getPositionInList());
        i.putExtra("GROUP_TITLE", item.getAlbum());
        i.putExtra("SONG_TITLE", item.getTitle());
        i.putExtra("EXTRA_STREAM_ID", (int) item.getId());
        i.putExtra("EXTRA_GROUP_ID", item.getGroupId());
        i.putExtra("EXTRA_LARGE_IMAGE_URL", item.getArtworkUrl());
        // Forwards StreamListFragment's static fromSearch flag as it stands at the moment of the
        // tap.
        i.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(i);
        if(getActivity()!=null){
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that onCreate can restore the id after recreation.
        outState.putInt(ARG_TICKET_ID, id);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The listener and the subscription are released here and set up again in onResume. Unlike
        // getTicketDetails, this call has no null check, so the presenter must be set before the
        // first pause.
        miniPlayerView.unRegisterListener();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed while its view is going away, so it does not outlive the
        // fragment's view.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from purchase details shows fresh data.
        getTicketDetails();
        // The visibility listener is set before setUpPlayer, so any show or hide reported during
        // setup reaches this fragment.
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setUpPlayer();
        miniPlayerView.setOnMiniPlayerClickListener(this);
    }

    @Override
    public void onTicketDetailsClick(TicketDetailApiResponse.Purchases purchase) {
        // Passes this ticket's id, the tapped purchase's id and an empty string as the last
        // argument.
        startActivity(TicketPurchaseDetailsActivity.newIntent(getActivity(),
                id,
                purchase.getTicket_purchase_id(),
                ""));
    }

    @Override
    public void onMiniPlayerClicked(MediaItem currentItem) {
        goToMusicPlayer(currentItem);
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
     * bottomView follows the mini player's visibility, shown when the player shows and gone when
     * it hides.
     */
    public void notifyToAddView() {
        bottomView.setVisibility(View.VISIBLE);
    }

    public void notifyToRemoveView() {
        bottomView.setVisibility(View.GONE);
    }

}
