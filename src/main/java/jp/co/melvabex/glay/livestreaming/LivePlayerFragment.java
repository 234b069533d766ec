/*
 * Runs the viewer screen for one live stream: it loads the stream details through the presenter,
 * checks the viewer's access, fetches the like state, the block list and the user profile, then
 * requests the playback URL and starts the video. The presenter reports each step back through
 * this view, so the chain is detail, then permission, then user info, then secure URL, then the
 * prepared player. During playback, realtime listeners feed comments, the pinned comment, like
 * counts and reaction counts into the views, and a 5-second timer sends the reactions the user
 * produced. Cast session callbacks move playback between the local player and a cast device, and
 * orientation changes rebuild the video, comment and like layouts. The realtime listeners and the
 * reaction timer are detached in onDestroy.
 */
package jp.co.melvabex.glay.livestreaming;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.ExpandableLayout;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.CommentRecyclerViewAdapter;
import jp.co.melvabex.glay.cast.GoogleCastProvider;
import jp.co.melvabex.glay.listener.EndlessRecyclerOnScrollListener;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.model.Reaction.ReactionData;
import jp.co.melvabex.glay.model.blockeduser.BlockData;
import jp.co.melvabex.glay.model.like.Action;
import jp.co.melvabex.glay.model.like.LikeData;
import jp.co.melvabex.glay.model.livestreaming.AclType;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingData;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingUseTicketApiResponse;
import jp.co.melvabex.glay.model.livestreaming.Meta;
import jp.co.melvabex.glay.model.livestreaming.Status;
import jp.co.melvabex.glay.model.livestreaming.comment.CommentMessage;
import jp.co.melvabex.glay.model.user.GetUserApiResponse;
import jp.co.melvabex.glay.playlist.QualityFormat;
import jp.co.melvabex.glay.playlist.TrackFormat;
import jp.co.melvabex.glay.utils.TimeUtils;
import jp.co.melvabex.glay.view.fragment.BaseFragment;
import jp.co.melvabex.glay.view.reaction.HeartLayout;

import timber.log.Timber;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

/**
 * Serves as the presenter's view and as the cast provider's session and remote-media listener. The
 * stream data, the feature flags and the reaction counters live in fields that all of these
 * callbacks read and write.
 */
public class LivePlayerFragment extends BaseFragment implements
        LivePlayerContract.View,GoogleCastProvider.OnCastSessionListener,
        GoogleCastProvider.OnRemoteMediaClientListener{
    private static final String TAG ="LivePlayerFragment";
    /**
     * The same keys are used for the factory arguments and for the saved instance state, so
     * onCreate can read either source the same way.
     */
    private static final String ARG_LIVE_STREAM_ID = "arg.live.stream.id";
    private static final String ARG_PURCHASED_PRODUCT_ID = "arg.purchased.product.id";
    /**
     * Request codes checked in onActivityResult. Only a login that does not return RESULT_OK
     * closes the screen; the web and plan codes both reload the stream.
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    private static final int REQUEST_CODE_WEB = 2;
    private static final int REQUEST_CODE_PLAN = 3;
    /**
     * Fixed report category sent with every user report; the user's chosen reason goes in as the
     * description.
     */
    private static final String REPORT_CODE = "inappropriate_content";
    private static final String COMMENT_MESSAGE_ID = "message_id_";

    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.chronometerElapsedTime)
    Chronometer chronometerElapsedTime;
    @BindView(R.id.layoutQuickAction)
    LinearLayout layoutQuickAction;
    @BindView(R.id.llComment)
    RelativeLayout llComment;
    @BindView(R.id.rvComment)
    RecyclerView rvComment;

    @BindView(R.id.txtCommentCharCount)
    TextView txtCommentCharCount;
    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.imgCommentIcon)
    ImageView imgCommentIcon;
    @BindView(R.id.imgKeyboard)
    ImageView imgKeyboard;

    @BindView(R.id.txtChatAsPublic)
    TextView txtChatAsPublic;
    @BindView(R.id.tvSmile)
    TextView tvSmile;
    @BindView(R.id.tvLoveEye)
    TextView tvLoveEye;
    @BindView(R.id.tvWow)
    TextView tvWow;
    @BindView(R.id.tvSad)
    TextView tvSad;
    @BindView(R.id.tvLove)
    TextView tvLove;
    @BindView(R.id.tvLike)
    TextView tvLike;
    @BindView(R.id.tvClap)
    TextView tvClap;
    @BindView(R.id.tvCelebration)
    TextView tvCelebration;
    @BindView(R.id.imgScreenOrientation)
    ImageView imgScreenOrientation;

    @BindView(R.id.imgQuality)
    ImageView imgQuality;
    @BindView(R.id.txtCommentOffPortrait)
    TextView txtCommentOffPortrait;
    @BindView(R.id.txtCommentOffLandscape)
    TextView txtCommentOffLandscape;

    @BindView(R.id.editChatMessage)
    EditText editChatMessage;

    @BindView(R.id.sendMessageLayout)
    RelativeLayout sendMessageLayout;

    @BindView(R.id.llChatAsPublic)
    LinearLayout llChatAsPublic;

    @BindView(R.id.txtConnectedCast)
    TextView txtConnectedCast;

    @BindView(R.id.imgComment)
    ImageView imgComment;

    @BindView(R.id.txtStreamerName)
    TextView txtStreamerName;

    @BindView(R.id.mediaRouteButton)
    MediaRouteButton mediaRouteButton;

    @BindView(R.id.playerLoadingView)
    ProgressBar playerLoadingView;

    @BindView(R.id.imgLike)
    ImageView imgLike;

    @BindView(R.id.txtLikeLabel)
    TextView txtLikeLabel;

    @BindView(R.id.reloadLayout)
    LinearLayout reloadLayout;

    @BindView(R.id.progressLoading)
    LinearLayout loadingView;

    @BindView(R.id.txtNoComment)
    TextView txtNoComment;

    @BindView(R.id.txtLiveLabel)
    TextView txtLiveLabel;

    @BindView(R.id.statusView)
    LinearLayout statusView;

    @BindView(R.id.txtLikeCount)
    TextView txtLikeCount;

    @BindView(R.id.txtLiveEnded)
    TextView txtLiveEnded;

    @BindView(R.id.pinnedMessageLayout)
    LinearLayout pinnedMessageLayout;

    @BindView(R.id.txtPinnedMessage)
    TextView txtPinnedMessage;

    @BindView(R.id.txtPinnedUserName)
    TextView txtPinnedUserName;

    @BindView(R.id.expandableLayout)
    ExpandableLayout expandableLayout;

    @BindView(R.id.commentBg)
    View commentBg;

    @BindView(R.id.heartLayout)
    HeartLayout heartLayout;

    @BindView(R.id.ivReaction)
    ImageView ivReaction;

    /**
     * Row index into the deduplicated list built by retrieveQualityList, passed to the quality
     * dialog as the current choice; -1 stands for automatic track selection.
     */
    int videoQuality = -1;

    /**
     * Portrait player height in pixels, derived from the video's aspect ratio in
     * onVideoSizeChanged. It stays 0 until the first size report arrives.
     */
    private int videoViewActualHeight;
    private Dialog loadingDialog;

    private int liveStreamId = 0;
    private String productId = "";

    /**
     * -1 means the broadcast start time could not be parsed, which hides the chronometer in
     * setElapsedTimeVisibility.
     */
    private long elapsedTimeMilli = -1;

    /**
     * Set by onLiveStreamStopped. When a player error happens after this flag is set, the error
     * listener refetches the stream detail instead of showing the reload button.
     */
    private boolean hasStoppedNotification = false;

    /**
     * Kept after showSecureURL so getToMediaInfo can hand the same URL to a cast device.
     */
    private String secureURL = "";

    private LivePlayerContract.Presenter presenter;

    private GoogleCastProvider googleCastProvider;

    private LinearLayoutManager llm;

    private CommentRecyclerViewAdapter adapter;

    private LikeData userLikeData;

    /**
     * True from init until the player is prepared. While it is set, the availability callbacks
     * always apply their value, even when it equals the flag already read from the stream data.
     */
    private boolean isInit;

    private String nickname = "";

    /**
     * The same list instance is handed to the comment adapter, and block and unblock results
     * change it in place before the adapter is refreshed.
     */
    private List<BlockData> blockedUserList = new ArrayList<>();

    /**
     * Set when a quick emoji is appended to the comment box, and cleared once the text becomes
     * empty or a comment is sent.
     */
    private boolean isAddQuickActionEmoji = false;

    @OnClick(R.id.imgClose)
    public void onClickClose() {
        // Closing the host activity ends the session; onDestroy then detaches every listener.
        getActivity().finish();

    }

    @OnClick(R.id.btnReload)
    public void onClickReload() {
        // Clears the comment list before reloading because a fresh detail load re-registers the
        // comment listener, which would otherwise add the same messages again.
        if (adapter != null) adapter.clearMessageList();
        hideReloadLayout();
        getLiveStreamById();
    }

    /**
     * Gate for paging older comments: set when a comment arrives, cleared when a load starts and
     * when the presenter reports there is nothing more to load.
     */
    private boolean hasMoreData = false;

    public LivePlayerFragment() {
        // Required empty public constructor
    }


    /**
     * The stream id and purchased product id travel in the arguments bundle and are read back in
     * onCreate.
     */
    public static LivePlayerFragment newInstance(int liveStreamId, String productId) {
        Bundle args = new Bundle();
        args.putInt(ARG_LIVE_STREAM_ID, liveStreamId);
        args.putString(ARG_PURCHASED_PRODUCT_ID, productId);
        LivePlayerFragment fragment = new LivePlayerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Context context() {
        // Hands the presenter the application context rather than the activity.
        return getActivity().getApplicationContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Lets the sensor choose the orientation until the rotate button asks for a fixed one.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onCreate(savedInstanceState);
        Timber.tag(TAG + ": reaction_count(onCreate) "+"currentCount").d(String.valueOf(currentReactionCount));
        // Saved state wins over the arguments so that a recreated fragment keeps the ids it had
        // when it was stopped.
        if (savedInstanceState != null) {
            liveStreamId = savedInstanceState.getInt(ARG_LIVE_STREAM_ID);
            productId = savedInstanceState.getString(ARG_PURCHASED_PRODUCT_ID);
        } else {
            liveStreamId = getArguments().getInt(ARG_LIVE_STREAM_ID);
            productId = getArguments().getString(ARG_PURCHASED_PRODUCT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live_player, container, false);
        // Views must be bound before init, because init immediately configures them and starts the
        // first load.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_LIVE_STREAM_ID, liveStreamId);
        outState.putString(ARG_PURCHASED_PRODUCT_ID, productId);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged" + newConfig.orientation);
        // Only the layout is recomputed on rotation; the player and the realtime listeners keep
        // running.
        updateVideoView();
        updateCommentView();
        updatePinnedCommentView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login that returns RESULT_OK retries the whole load chain with the new session, and
        // any other login result closes the screen. The web and plan screens always trigger a
        // reload so a purchase made there takes effect.
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    getLiveStreamById();
                } else {
                    getActivity().finish();
                }
                break;
            case REQUEST_CODE_WEB:
            case REQUEST_CODE_PLAN:
                getLiveStreamById();
                break;
        }
    }

    @Override
    public void showError(String error) {
        // Every presenter error also offers the reload button, which restarts from
        // getLiveStreamById.
        super.showError(error);
        showReloadLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
        //Unsubscribe Cast Session Listener
        if (googleCastProvider != null) {
            // Detaching while paused means cast session events are not delivered to this screen
            // while it is hidden.
            googleCastProvider.setCastSessionListener(null);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //Subscribe Cast Session Listener
        if (googleCastProvider != null) {
            // Re-attaches the listener and refreshes the "playing on" label, because the cast
            // state may have changed while the screen was paused.
            googleCastProvider.setCastSessionListener(this);
            checkForCastConnectedView(liveStreamId);
        }
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed before destruction so it does not outlive its window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        //Stop the Chronometer
        chronometerElapsedTime.stop();
        //Remove Comment Event listeners
        removeCommentChildEventListener();
        // Remove Like Count Event listeners
        removeLikeCountListener();
        //Remove Comment Configuration listener
        removeCommentConfigurationListener();
        //Remove Pinned Comment Event listener
        removePinnedCommentListener();

        //Remove Reaction Event listener
        removeReactionCountListener();
        // Cancels the repeating reaction flush; without this the 5-second runnable would keep
        // calling into the presenter after the fragment is gone.
        if (requestHandler != null && requestRunnable != null) {
            requestHandler.removeCallbacks(requestRunnable);
        }
    }

    @Override
    public void showLiveStreamDetail(LiveStreamingData data) {
        // The stream data must be stored first: the realtime helpers, the like and comment calls
        // and getToMediaInfo all read it from this field.
        this.liveStreamData = data;
        //Retrieve Realtime Content info
        retrieveRealtimeContent();
        // Display the streamer name
        this.txtStreamerName.setText(this.liveStreamData.getStreamer().getName());
        // Already Finished Livestream
        if(this.liveStreamData.getStatus().equals(Status.STOPPED.getValue())) {
            // A stream that has already stopped skips the permission check and shows the ended
            // state straight away.
            updateLiveStreamEnded();
        }else { // Livestream is currently Running/On-going
            //Check for current User has permission to access the Live Playback
            checkPermitted();
        }
    }

    @Override
    public void liveStreamPermittedForCurrentUser() {
        // User has Permission to access the Live Playback
        getLikeStatus();
        // These three requests run in parallel, but only getUserInfo continues the chain:
        // showUserInfo then requests the secure URL.
        getBlockedUsers();
        getUserInfo();
    }

    @Override
    public void liveStreamNotPermittedForCurrentUser() {
        // User does not have Permission to Access the Live Playback
        if(liveStreamData.getAcl_type().equals(AclType.FREE.getValue())) {
            // The reaction depends on the access type: a free stream simply closes, a subscription
            // or pay-per-view stream explains what is needed before closing, and any other type
            // falls back to the generic error with the reload button.
            getActivity().finish();
        } else if(liveStreamData.getAcl_type().equals(AclType.SUBSCRIPTION.getValue())) {
            showPermissionErrorDialog(getString(R.string.error_available_paid_plan_user));
        } else if(liveStreamData.getAcl_type().equals(AclType.PAY_PER_VIEW.getValue())) {
            showPermissionErrorDialog(getString(R.string.error_available_ticket_purchased_user));
        } else {
            showError("");
        }
    }

    @Override
    public void showSecureURL(String url, Meta meta){
        // Runs only after the user info has been loaded. The chronometer and the realtime
        // listeners start here, before the video is prepared, so counts and comments can appear
        // while the player is still buffering.
        secureURL =url;
        //Calculate Elapsed time
        calculateElapsedTime(meta.getServer_time());
        //Adding Comment Configuration Listener
        addCommentConfigurationListener();

        // Adding Like Count Listener
        addLikeCountListener();
        // Registers only when reactions are enabled, because addReactionCountListener checks
        // isReactionAvailable itself.
        addReactionCountListener();

        //Set the Video URL
        videoView.setVideoURI(Uri.parse(url));
        // The prepared callback is where the local player and the cast device are reconciled, and
        // where the loading dialog is closed.
        videoView.setOnPreparedListener(()->{
            Timber.d( "VideoView: setOnPreparedListener");
            imgQuality.setEnabled(true);
            // set up Video View for cast
            if(googleCastProvider!=null && googleCastProvider.isCastConnected()){
                // When a cast device is connected but playing something else, the player starts
                // locally and then hands over through onSessionConnected, which pauses locally and
                // loads the stream on the device at the current position. When the device already
                // plays this stream, the local player is left unstarted.
                if (googleCastProvider!=null && googleCastProvider.isCastConnected()){
                    if(!googleCastProvider.isCurrentPlayingItem(liveStreamId)
                    ){
                        videoView.start();
                        onSessionConnected(googleCastProvider.getCastSession());
                    }
                }
            } else {
                videoView.start();
            }
            // Layout and visibility updates run after preparation because the player's size and
            // the feature flags are known by then.
            updateVideoView();
            updateLikeVisibility();
            updateReactionVisibility();
            // From here on the availability callbacks react only to real changes.
            isInit = false;
            setLoadingIndicator(false);
            // Starts the periodic reaction flush once playback is ready.
            scheduleRequest();
        });
        videoView.setOnBufferUpdateListener((percent)-> Timber.d(
                "VideoView: OnBufferUpdateListener"+percent+"\t" +
                "CurrentPosition:"+videoView.getCurrentPosition()));

        videoView.setOnCompletionListener(()->{
            // Stops the cast device only when it is playing this stream, then shows the ended
            // state locally.
            if (checkCurrentStreamIsConnectedToCast(liveStreamId)){
                googleCastProvider.stopRemoteCasting();
            }
            updateLiveStreamEnded();
        });

        videoView.setOnErrorListener((error)->{
            // When the error comes after a stop notice, the stream is probably over, so the detail
            // is refetched with the extra flag set; otherwise the user gets the reload button. The
            // listener returns true to report the error as handled.
            if (checkCurrentStreamIsConnectedToCast(liveStreamId)){
                googleCastProvider.stopRemoteCasting();
            }
            setLoadingIndicator(false);
            if(hasStoppedNotification){
                presenter.getLiveStreamDetail(App.getSessionId(),liveStreamId,true);
            } else {
                showReloadLayout();
            }
            return true;
        });

        videoView.setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // Scales the video height to the screen width. For example, a 1280×720 video on a
                // screen 1080 px wide gives floor(720 × 1080 / 1280) = floor(607.5) = 607 px.
                videoViewActualHeight = (int) Math.floor(
                        (float) (height* getScreenWidth())/width
                );

                updateVideoView();
            }
        });
    }

    @Override
    public void showSessionError() {
        // The stored session is cleared before the dialog, so a login started from the dialog
        // begins from a clean state.
        clearSessionId();
        showSessionErrorDialog(getString(R.string.session_error));
    }

    @Override
    public void sendCommentMessageSuccess() {
        // Resets the composer after a successful send: empties the text, hides the keyboard and
        // the emoji panel, and sets the counter back to zero.
        isAddQuickActionEmoji = false;
        editChatMessage.setText("");
        editChatMessage.clearFocus();
        hideKeyboard(editChatMessage);
        imgCommentIcon.setSelected(false);
        layoutQuickAction.setVisibility(View.GONE);
        resetCommentCharCount();
        // Posted so the like layout is computed after the emoji panel and the keyboard have
        // changed the measured heights.
        sendMessageLayout.post(
                ()->{
                    updateLikeLayout();
                }
        );
    }

    @Override
    public void sendCommentMessageFailure(int errorCode) {
        String errorMsg = getString(R.string.cannot_send_comment);
        // Code 0 means no code is shown; for example, code 403 appends a new line with "(<code
        // label>:403)".
        if (errorCode != 0){
            errorMsg = errorMsg+"\n("+getString(R.string.label_code)+":"+errorCode+")";
        }
        showErrorDialog(null,errorMsg);
    }

    @Override
    public void commentContainsNGWords() {
        String errorMsg = getString(R.string.comment_contains_NG_words);
        showErrorDialog(null,errorMsg);
    }

    @Override
    public void commentAvailable(boolean isAvailable) {
        // Applies the value on the first call after init, or when it differs from the current
        // flag, so repeated identical updates do not re-register listeners.
        if(isInit || isCommentAvailable != isAvailable) {
            isCommentAvailable = isAvailable;
            if(isCommentAvailable){
                // Clears the list before re-attaching so that messages replayed by the new
                // listener are not duplicated.
                if (adapter!=null) adapter.clearMessageList();
               addCommentChildEventListener();
               addPinnedCommentEventListener();
            } else {
                removeCommentChildEventListener();
            }
            updateCommentView();
        }
    }

    @Override
    public void commentMessageAdded(CommentMessage commentMessage, boolean hasMoreData) {
        // Any incoming comment re-opens paging for the scroll listener.
        this.hasMoreData = true;
        if (adapter!=null){
            int pos = adapter.addNewComment(commentMessage,hasMoreData);
            // The list uses a reverse layout, so position 0 is the newest comment at the bottom.
            // The list scrolls only when the user is already looking at position 0, so reading
            // older comments is not interrupted.
            if (pos ==0 && llm.findFirstVisibleItemPosition() == 0){
                rvComment.smoothScrollToPosition(pos);
            }
        }
        if (txtNoComment.getVisibility()== View.VISIBLE){
            txtNoComment.setVisibility(View.GONE);
        }
    }

    @Override
    public void commentMessageChanged(int position, CommentMessage commentMessage) {
        if (adapter != null)adapter.updateMessage(0,commentMessage);

    }

    @Override
    public void commentMessageRemoved(int position, CommentMessage commentMessage) {
        // Returns before touching resources when the fragment is detached.
        if (adapter != null) adapter.removeMessage(commentMessage);
        if (getContext()==null) return;
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT){
            // In portrait an empty list shows the "no comment" text; in landscape, or when
            // comments remain, the text is hidden.
            if (adapter!=null && adapter.getItemCount() ==0 && txtNoComment.getVisibility()!= View.VISIBLE){
                txtNoComment.setVisibility(View.VISIBLE);
                return;
            }
        }
        txtNoComment.setVisibility(View.GONE);
    }

    @Override
    public void useLiveStreamTicketSuccessful(LiveStreamingUseTicketApiResponse.Data data) {
        Log.d(TAG,"RestUseCount:"+data.getRest_use_count());
    }

    @Override
    public void useLiveStreamTicketError(String error) {
        Log.d(TAG,"UseLiveStreamTicketError:"+error);
    }

    @Override
    public void updateUserNicknameSuccess(String nickname) {
        // Stores the new nickname so later comments use it; the confirmation dialog then switches
        // the chat bar into sending mode.
        this.nickname = nickname;
        showNicknameRegisteredDialog(nickname);
    }

    @Override
    public void updateUserNicknameFailure(String errorMsg) {
        showErrorDialog(null,errorMsg);
    }

    @Override
    public void showUserInfo(GetUserApiResponse.Data data) {
        // The nickname decides whether tapping the chat bar opens the sender or the registration
        // prompt. The secure URL is requested only after this, which keeps the load chain in
        // order.
        this.nickname = data.getNickname();
        prepareCommentView();
        // Retrieve Live Stream Secure URL
        getLiveSecureURL();
    }

    @Override
    public void getUserInfoError(String error) {
        showError(error);
    }

    @Override
    public void reportUserSuccessful() {
        showInformationDialog(getString(R.string.label_report_completed));

    }

    @Override
    public void reportUserFailure(int errorCode) {
        String errorMsg = getString(R.string.label_report_failure);
        if (errorCode != 0){
            errorMsg = errorMsg+"\n("+getString(R.string.label_code)+":"+errorCode+")";
        }
        showInformationDialog(errorMsg);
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
    public void migrationProcessFailed(int errCode) {
        super.showMigrationProcessFailedDialog(getActivity(), errCode);
    }

    @Override
    public void showLikeData(LikeData likeData) {
        this.userLikeData = likeData;
        // The server record is kept so that unLike has something to reset.
        updateLike(true);
    }

    @Override
    public void showNoLikeData() {
        userLikeData = null;
        updateLike(false);

    }

    @Override
    public void getLikeError(String error) {
        updateLike(false);
    }

    /**
     * The button was already set optimistically on tap; this only stores the record needed for a
     * later unlike.
     */
    @Override
    public void createLikeSuccess(LikeData likeData) {
        this.userLikeData = likeData;
    }

    @Override
    public void createLikeFailure(String error) {
        // Reverts the optimistic like shown on tap.
        userLikeData = null;
        updateLike(false);
    }

    @Override
    public void deleteLikeSuccess() {

    }

    @Override
    public void deleteLikeFailure() {
        // Re-selects the button because the unlike did not take effect.
        updateLike(true);
    }

    @Override
    public void likeAvailable(boolean isAvailable) {
        // Same change-only rule as commentAvailable; the count listener follows the flag, and the
        // like area is hidden with INVISIBLE so its space is kept.
        if(isInit || isLikeAvailable != isAvailable) {
            isLikeAvailable = isAvailable;
            if(isLikeAvailable){
                addLikeCountListener();
            } else {
                removeLikeCountListener();
            }
            updateLikeVisibility();
        }
    }

    @Override
    public void showLikeCount(int count) {
        // Stored as well as shown so the count survives view updates.
        likeCount = count;
        txtLikeCount.setText(String.valueOf(count));
    }

    @Override
    public void commentMessageList(List<CommentMessage> commentMessageList) {
    }

    @Override
    public void deleteCommentSuccess() {

    }

    @Override
    public void deleteCommentFailure(int errorCode) {
        String errorMsg = getString(R.string.label_processing_failed);
        if (errorCode != 0){
            errorMsg = errorMsg+"\n("+getString(R.string.label_code)+":"+errorCode+")";
        }
        showErrorDialog(null,errorMsg);
    }

    @Override
    public void updatePinnedComment(CommentMessage commentMessage) {
        // Returns when the fragment is detached, because getString needs a context.
        if (getContext() == null) {
            return;
        }
        // Always labelled with the streamer's name, whoever the message came from.
        txtPinnedUserName.setText(getString(R.string.pinned_by,liveStreamData.getStreamer().getName()));
        txtPinnedMessage.setText(commentMessage.getMessage());
        updatePinnedCommentView();
        if (pinnedMessageLayout.getVisibility() != View.VISIBLE){
            pinnedMessageLayout.setVisibility(View.VISIBLE);
        }
        // Every new pinned message starts collapsed to a single line.
        expandableLayout.setExpanded(false);
    }

    @Override
    public void hidePinnedComment() {
        // Also resets the line limit so the next pinned message starts collapsed.
        if (pinnedMessageLayout.getVisibility() != View.GONE){
            pinnedMessageLayout.setVisibility(View.GONE);
        }
        expandableLayout.setExpanded(false);
        txtPinnedMessage.setMaxLines(1);
    }

    @Override
    public void setPresenter(LivePlayerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * While this stream plays on a connected cast session the dialog is only dismissed, never
     * shown. loadingDialog
     * is created in init(), so this must not run before onCreateView.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        if(checkCurrentStreamIsConnectedToCast(liveStreamId)){
            //Hide Loading Dialog
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            return;
        }

        // Checks isShowing both ways, so repeated calls with the same value neither stack dialogs
        // nor dismiss one that is already gone.
        if (active) {
            if(!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            if(loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void setHalfLoading(boolean isVisible){
        // Shows or hides the inline progress view, separate from the modal loading dialog.
        if (isVisible){
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoMoreCommentToLoad() {
        // Stops the scroll listener from requesting further pages until a new comment arrives.
        hasMoreData = false;

    }

    @Override
    public void showLiveCheckStatus(String status) {
        // Status values other than stopped leave the player as it is.
        if(status.equals(Status.STOPPED.getValue())) {
            updateLiveStreamEnded();
        }
    }

    @Override
    public void onSessionConnected(CastSession castSession) {
        //Pause the Video View Player
        videoView.pause();
        Log.d(TAG,"CurrentPosition/Duration/GoogleProgress:"+
                videoView.getCurrentPosition()+"/"+videoView.getDuration()+"/"+
                (int)googleCastProvider.getCastProgress());
        // The local playback position becomes the cast start position, so the device continues
        // roughly where the phone was.
        long progress =videoView.getCurrentPosition();
        Log.d(TAG,"ConnectedProgress:"+progress);

        //Load the Current Playback in Chromecast
        googleCastProvider.loadMedia(getToMediaInfo(), progress, this);
    }

    @Override
    public void onSessionDisconnected(CastSession castSession) {
        // Reloads the stream from the start of the chain so local playback resumes with a fresh
        // secure URL.
        getLiveStreamById();
        hideCastConnectedView();
    }

    @Override
    public void onCastProgressUpdated(long currentPosition, long duration) {

    }

    @Override
    public void onMetadataUpdated() {

    }

    @Override
    public void onQueueStatusUpdated() {

    }

    @Override
    public void onPreloadStatusUpdated() {

    }

    @Override
    public void onRemoteMediaStatusUpdated() {
        // Any remote status update refreshes the "playing on" label with the current device name.
        showCastConnectedView();
    }

    @Override
    public void onMediaError() {
        // Stops remote playback only when the device is playing this stream.
        if(checkCurrentStreamIsConnectedToCast(liveStreamId)){
            googleCastProvider.stopRemoteCasting();
        }
    }

    /**
     * Set in showLiveStreamDetail and read by most later steps; it is null until the first detail
     * response arrives.
     */
    private LiveStreamingData liveStreamData;

    private int likeCount = 0;

    /**
     * Initial values come from the enabled feature list in retrieveRealtimeContent; later changes
     * come through the availability callbacks.
     */
    private boolean isLikeAvailable = false;

    private boolean isCommentAvailable = false;

    private void init(){
        // Order matters: the cast provider and the loading dialog must exist before
        // getLiveStreamById, because the presenter may call setLoadingIndicator, which uses both.
        CastButtonFactory.setUpMediaRouteButton(this.getContext(),mediaRouteButton);
        googleCastProvider= App.getApplication().getGoogleCastProvider();
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        // Marks the first availability callbacks as authoritative until the player is prepared.
        isInit = true;
        setUpCommentRecyclerView();
        setUpListeners();
        getLiveStreamById();
    }

    private void setUpCommentRecyclerView(){
        // Keeps the list above the chat bar inside its container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.llChatAsPublic);
        rvComment.setLayoutParams(params);
        llm = new LinearLayoutManager(getContext());
        // Reverse layout puts position 0, the newest comment, at the bottom, next to the input.
        llm.setReverseLayout(true);
        rvComment.setLayoutManager(llm);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setVerticalFadingEdgeEnabled(true);
        rvComment.setHasFixedSize(true);
        // The adapter gets the shared block list and a callback that opens the delete or
        // block/report menu for a tapped user name.
        adapter = new CommentRecyclerViewAdapter(getContext(),new ArrayList<>(),blockedUserList,this::onUserNameClicked);
        rvComment.setAdapter(adapter);
        setRVOnScrollListener();
    }

    private void setUpListeners(){
        // Quality selection stays disabled until the player is prepared and its tracks are known.
        imgQuality.setEnabled(false);
        updateLike(false);

        // Updates the button optimistically and then calls the server; the failure callbacks undo
        // the change.
        imgLike.setOnClickListener(view -> {
            if (imgLike.isSelected()) {
                updateLike(false);
                unLike();
            } else {
                updateLike(true);
                createLike();
            }
        });

        // A tap only animates a heart; the count is added by the touch listener on ACTION_UP.
        ivReaction.setOnClickListener(view -> {
            heartLayout.addFavor();
            Timber.tag(TAG + ": reaction_count(setOnClick) "+"currentCount ").d(String.valueOf(currentReactionCount));
            Timber.tag(TAG + ": reaction_count(setOnClick) "+"bufferedCount ").d(String.valueOf(bufferedCount));
        });

        // Long press keeps adding hearts; on release the press duration is added to the reaction buffer
        ivReaction.setOnTouchListener(new View.OnTouchListener() {
            // The handler exists only while a press is held; a non-null handler on ACTION_DOWN
            // means a press is already running.
            private Handler mHandler;
            private int startClickSecond;
            final Runnable downActionRunnable = new Runnable() {
                @Override
                public void run() {
                    heartLayout.addFavor();
                    // Adds one heart every 200 ms for as long as the finger stays down.
                    mHandler.postDelayed(this, 200);
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Uses only the second within the current minute, so the duration math
                        // below has to wrap at 60.
                        startClickSecond = (int) (System.currentTimeMillis() / 1000 % 60);
                        Timber.tag(TAG + ": onTouch ACTION_DOWN ").e(String.valueOf(startClickSecond));
                        // Consumes a second ACTION_DOWN while a press is already running instead
                        // of starting another repeat loop.
                        if (mHandler != null) {
                            return true;
                        }
                        mHandler = new Handler(Looper.getMainLooper());
                        mHandler.postDelayed(downActionRunnable, 200);
                        break;
                    case MotionEvent.ACTION_UP:
                        int upClickSecond = (int) (System.currentTimeMillis() / 1000 % 60);
                        Timber.tag(TAG + ": onTouch ACTION_UP ").e(String.valueOf(upClickSecond));
                        // Handles the wrap at the minute boundary. For example, a press at second
                        // 58 released at second 3 gives 3 − 58 = −55, plus 60 = 5 seconds.
                        int durationSecond = upClickSecond - startClickSecond;
                        if (durationSecond < 0) {
                            durationSecond += 60;
                        }
                        Timber.tag(TAG + ": onTouch upActionRunnable : DurationSecond").e(String.valueOf(durationSecond));
                        // One reaction per two seconds held, with at least one. For example, 5
                        // seconds gives 2 and 1 second gives 1.
                        int calculatedCount = durationSecond / 2;
                        if (calculatedCount == 0) {
                            calculatedCount = 1;
                        }
                        Timber.tag(TAG + ": onTouch upActionRunnable : CalculatedCount ").e(String.valueOf(calculatedCount));
                        // The amount goes both into the buffer that the timer sends and into the
                        // local total, so the server update does not replay hearts this user has
                        // already seen.
                        bufferedCount += calculatedCount;
                        Timber.tag(TAG + ": onTouch final bufferedCount ").e(String.valueOf(bufferedCount));
                        currentReactionCount += calculatedCount;
                        Timber.tag(TAG + ": onTouch currentReactionCount ").e(String.valueOf(currentReactionCount));
                        // Returns early when the handler is already gone, but the count above has
                        // been added first.
                        if (mHandler == null) {
                            return true;
                        }
                        mHandler.removeCallbacks(downActionRunnable);
                        mHandler = null;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Timber.tag(TAG + ": onTouch ACTION_CANCEL ").e(String.valueOf(System.currentTimeMillis()));
                        mHandler.removeCallbacks(downActionRunnable);
                        mHandler = null;
                        break;
                }
                // Returning false lets the click listener also fire for short taps.
                return false;
            }
        });

        // Selected means the comment list is shown in landscape; it starts shown.
        imgComment.setSelected(true);
        imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imgComment.isSelected()){
                    imgComment.setSelected(false);
                    updateCommentListVisibility();
                }else {
                    imgComment.setSelected(true);
                    updateCommentListVisibility();
                }

            }
        });


        // Starts the counter at zero before any text is entered.
        resetCommentCharCount();

        editChatMessage.setOnFocusChangeListener((v,hasFocus)->{
            // Focusing the text field closes the emoji panel so the panel and the keyboard are not
            // both open.
            if(hasFocus) {hideEmojiView();}
        });

        editChatMessage.setOnEditorActionListener((v,actionId,event)->{
            // When the keyboard closes with Done, the like area is repositioned for the new space.
            if(EditorInfo.IME_ACTION_DONE==actionId){
                updateLikeLayout();
            }
            return false;
        });

        editChatMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the text also clears the emoji flag.
                if(s.length() == 0) {
                    isAddQuickActionEmoji = false;
                }
               refreshCommentSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sends only while comments are enabled; the button's enabled state is a second guard.
        btnSend.setOnClickListener((v)->{
            if(isCommentAvailable)
                sendComment();
        });


        imgCommentIcon.setSelected(false);
        imgCommentIcon.setOnClickListener((v)->{
            // Toggles the emoji panel. Opening it hides the keyboard and removes focus so the two
            // never overlap.
            if(!imgCommentIcon.isSelected()) {
                imgCommentIcon.setSelected(true);
                layoutQuickAction.setVisibility(View.VISIBLE);
                hideKeyboard(editChatMessage);
                editChatMessage.clearFocus();
            } else {
                imgCommentIcon.setSelected(false);
                layoutQuickAction.setVisibility(View.GONE);
            }
            // Posted so the measured height of the send layout reflects the new panel state before
            // updateLikeLayout reads it.
            sendMessageLayout.post(
                    ()->{
                        updateLikeLayout();
                    }
            );
        });

        // Each quick-action view appends its own text to the comment.
        tvSmile.setOnClickListener((v)->addQuickActionEmoji(tvSmile));
        tvLoveEye.setOnClickListener((v)->addQuickActionEmoji(tvLoveEye));
        tvWow.setOnClickListener((v)->addQuickActionEmoji(tvWow));
        tvSad.setOnClickListener((v)->addQuickActionEmoji(tvSad));
        tvLove.setOnClickListener((v)->addQuickActionEmoji(tvLove));
        tvLike.setOnClickListener((v)->addQuickActionEmoji(tvLike));
        tvClap.setOnClickListener((v)->addQuickActionEmoji(tvClap));
        tvCelebration.setOnClickListener((v)->addQuickActionEmoji(tvCelebration));

        imgKeyboard.setOnClickListener((v)->{
            // Closes the emoji panel before the keyboard opens in the same area.
            hideEmojiView();
            editChatMessage.requestFocus();
            showKeyboard(editChatMessage);
        });

        imgScreenOrientation.setOnClickListener((v)->{
            // The icon is selected in landscape (see updateOrientationIcon), so a tap locks the
            // opposite orientation; after that the sensor no longer rotates the screen.
            if (v.isSelected()) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
        });

        // The container and the text both toggle, so a tap anywhere on the pinned message expands
        // or collapses it.
        pinnedMessageLayout.setOnClickListener(v -> pinnedCommentToggle());

        txtPinnedMessage.setOnClickListener(v-> pinnedCommentToggle());

        imgQuality.setOnClickListener((v)->{
            QualityBottomSheetDialog qualityBottomSheetDialog;
            List<QualityFormat> qualityList = retrieveQualityList();
            // Builds the list on each open so it matches the tracks currently offered by the
            // player.
            qualityBottomSheetDialog = new QualityBottomSheetDialog(videoView.trackSelectionAvailable(),qualityList, videoQuality, new QualityBottomSheetDialog.QualityChangeListener() {
                @Override
                public void onQualityChanged(TrackFormat trackFormat,int qualityIndex) {
                    // Finds the chosen row by object identity, because the dialog hands back one
                    // of the TrackFormat objects from this same list.
                    for (int row = 0; row < qualityList.size(); row++) {
                        if (qualityList.get(row).getFormat() == trackFormat) {
                            videoQuality = row;
                        }
                    }
                    // qualityIndex is the track group and getTrackIndex the track within it, the
                    // two indices recorded in retrieveQualityList.
                    videoView.setTrack(ExoMedia.RendererType.VIDEO, qualityIndex, trackFormat.getTrackIndex());

                }

                @Override
                public void resetAutoQuality() {
                    // Returns to automatic selection by clearing any forced video track.
                    videoQuality = -1;
                    videoView.clearSelectedTracks(ExoMedia.RendererType.VIDEO);
                }
            });
            qualityBottomSheetDialog.show(getActivity().getSupportFragmentManager(),"QualityBottomSheet");
        });
    }

    /**
     * Flattens every video track group into one list, then keeps one entry per resolution, the one
     * with the highest bitrate. Returns null when the player has no track map or no video group.
     */
    private List<QualityFormat> retrieveQualityList(){
        Map<ExoMedia.RendererType, TrackGroupArray> trackGroupArrayMap= videoView.getAvailableTracks();

        if (trackGroupArrayMap==null) return null;

        TrackGroupArray trackGroupArray = trackGroupArrayMap.get(ExoMedia.RendererType.VIDEO);

        if (trackGroupArray == null) return null;

        List<QualityFormat> tempQualityList = new ArrayList<>();
        for (int i = 0;i< trackGroupArray.length;i++){

            TrackGroup trackGroup = trackGroupArray.get(i);
            for (int j =0;j<trackGroup.length;j++){

                Timber.d( "\nWidth:"+trackGroup.getFormat(j).width +
                        "\nHeight:"+trackGroup.getFormat(j).height +
                        "\nbitrate:"+trackGroup.getFormat(j).bitrate +
                        "\npixelWidthHeightRatio:"+trackGroup.getFormat(j).pixelWidthHeightRatio);

                // Records the track index inside its group and the group index, the pair later
                // passed to setTrack.
                QualityFormat qualityFormat = new QualityFormat(
                        new TrackFormat(trackGroup.getFormat(j).width,
                                trackGroup.getFormat(j).height,
                                trackGroup.getFormat(j).bitrate,
                                j
                        ), i
                );
                tempQualityList.add(qualityFormat);
            }
        }

        // Remove similar quality with low bitrate
        List<QualityFormat> qualityList =new ArrayList<>();

        // The first entry is always kept; each later entry either replaces a kept entry of the
        // same size, is dropped, or is appended as a new size.
        for (QualityFormat current:tempQualityList){
            if (qualityList.size() ==0){
                qualityList.add(current);
                continue;
            }

            Pair<Boolean,Integer> resultPair = isDuplicateQuality(qualityList,current);

            if(resultPair.first){
                if (resultPair.second != -1){
                    qualityList.set(resultPair.second,current);

                }
            }else {
                qualityList.add(current);
            }
        }
        return qualityList;
    }

    /**
     * Scans the kept list for an entry of the same width and height and stops at the first match.
     * It returns (true, index) when the new format has the higher bitrate, (true, −1) when it does
     * not, and (false, −1) when no size matches.
     */
    private Pair<Boolean,Integer> isDuplicateQuality(List<QualityFormat> qualityList,QualityFormat qualityFormat){
        boolean isDuplicate = false;
        int pos =-1;

        for(int i =0;i<qualityList.size();i++){
            if(qualityList.get(i).getFormat().getWidth() ==
                    qualityFormat.getFormat().getWidth() &&
                    qualityList.get(i).getFormat().getHeight() ==
                            qualityFormat.getFormat().getHeight()
            ){
                isDuplicate =true;
                // For example, with 1280×720 at 2 Mbps kept, a 1280×720 at 3 Mbps returns (true,
                // 0) and replaces it, while a 1280×720 at 1 Mbps returns (true, −1) and is
                // dropped.
                if (qualityFormat.getFormat().getBitrate() >
                qualityList.get(i).getFormat().getBitrate()) {
                    isDuplicate = true;
                    pos = i;
                    break;
                }else {
                    isDuplicate = true;
                    pos = -1;
                    break;
                }

            }else {
                // A non-matching entry only records "no match yet"; the loop goes on to the next
                // kept entry.
                isDuplicate = false;
                pos = -1;

            }
        }

        return new Pair<>(isDuplicate,pos);

    }

    /**
     * Shows zero as the character count.
     */
    private void resetCommentCharCount(){
        txtCommentCharCount.setText(getString(R.string.comment_char_count,0));
    }

    private void getLiveStreamById(){
        // Starts the whole load chain; the false flag is the variant used outside the stop-notice
        // error path.
        presenter.getLiveStreamDetail(App.getSessionId(),liveStreamId,false);
    }

    private void updateLikeLabel(boolean liked) {
            txtLikeLabel.setText(liked ? getString(R.string.label_unlike) : getString(R.string.label_like));
    }

    /**
     * Collapsed shows one line with a 12 dp bottom margin. Expanded shows every line and lifts the
     * bubble above the chat bar by the bar's measured height plus 12 dp.
     */
    private void pinnedCommentToggle(){
        if (expandableLayout.isExpanded()){
            txtPinnedMessage.setMaxLines(1);
            expandableLayout.collapse();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pinnedMessageLayout.getLayoutParams();
            layoutParams.bottomMargin = convertDpToPx(12);
        }else {
            expandableLayout.expand();
            txtPinnedMessage.setMaxLines(txtPinnedMessage.getLineCount());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pinnedMessageLayout.getLayoutParams();
            layoutParams.bottomMargin = llChatAsPublic.getMeasuredHeight() + convertDpToPx(12);
        }
    }

    /**
     * Appends rather than replaces, so several emojis can be combined, and focus is cleared so the
     * keyboard does not reopen.
     */
    private void addQuickActionEmoji(TextView textView) {
        isAddQuickActionEmoji = true;
        editChatMessage.append(textView.getText());
        editChatMessage.clearFocus();
        refreshCommentSendButton();
    }

    /**
     * Updates the counter, the send button and the counter colour from the current text.
     */
    private void refreshCommentSendButton() {
        String inputText = editChatMessage.getText().toString();
        Timber.d("LivePlayerFragment:"+inputText);

        // Text that is blank or made only of the 0x3000 character counts as zero.
        txtCommentCharCount.setText(
                getString(
                        R.string.comment_char_count,
                        (TextUtils.isEmpty(inputText) || inputText.trim().equals("") || isFulWithSpecialSpace(inputText) ? 0 : inputText.length())
                )
        );

        // Sending needs comments enabled and 1 to 200 characters that are neither blank nor all
        // 0x3000. For example, 201 characters disable the button.
        btnSend.setEnabled(isCommentAvailable && !TextUtils.isEmpty(inputText) && !inputText.trim().equals("") && !isFulWithSpecialSpace(inputText) && inputText.length() <= 200 );

        // Above 200 characters the counter turns to the warning colour, matching the send limit.
        txtCommentCharCount.setTextColor(
                (!TextUtils.isEmpty(inputText) && inputText.length() > 200) ?
                    getResources().getColor(R.color.colorCommentCharCountWarningLimit) :
                    getResources().getColor(R.color.colorCommentCharCount)
        );
    }

    /**
     * Counts occurrences of character 0x3000 and reports whether every character is one.
     */
    private boolean isFulWithSpecialSpace(String str) {
        int specialSpaceCount = 0;

        for(int i = 0; i < str.length(); i++){
            if(str.charAt(i)== (char)0x3000){
                specialSpaceCount++;
            }
        }

        // An empty string also returns true, because the count 0 equals the length 0.
        if(specialSpaceCount == str.length()){
            return true;

        }
        return false;
    }

    /**
     * Needs liveStreamData for the channel id, which is set before the chat bar can be used.
     */
    private void sendComment() {
        CommentMessage commentMessage = prepareCommentMessage();
        presenter.sendMessage(
                App.getSessionId(),
                liveStreamId,
                liveStreamData.getChannel_id(),
                commentMessage
            );
    }

    private CommentMessage prepareCommentMessage() {
        CommentMessage commentMessage = new CommentMessage();
        commentMessage.setHubsynch_id(App.getHubsynchId());
        commentMessage.setUsername(nickname);
        commentMessage.setMessage(editChatMessage.getText().toString());
        // getTimeInMillis is epoch time whatever the calendar's locale; dividing by 1000 sends
        // whole seconds.
        long currentTimeStamp = Calendar.getInstance(Locale.JAPAN).getTimeInMillis();
        commentMessage.setTimestamp(currentTimeStamp/1000);
        return commentMessage;
    }

    /**
     * The presenter is asked for older comments only when the gate is open, and the gate is closed
     * at once so scrolling does not trigger duplicate page requests.
     */
    private void setRVOnScrollListener(){
        rvComment.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if(hasMoreData) {
                    Timber.d("On Load More");
                    loadMoreComments();
                    hasMoreData = false;
                } else {
                    Timber.d( "onLoadMore is nothing.");
                }
            }
        });
    }

    private void getLikeStatus(){
        presenter.getLikeStatus(App.getSessionId(),liveStreamData.getChannel_id());
    }
    private void updateLike(boolean isLiked) {
        imgLike.setSelected(isLiked);
    }

    private void createLike(){
        presenter.createLike(App.getSessionId(),liveStreamData.getChannel_id(), Action.like.name());
    }
    private void unLike(){
        // Without a stored like record there is nothing to reset, so the unlike only changes the
        // button.
        if(userLikeData == null) {
            return;
        }
        presenter.resetLike(App.getSessionId(),liveStreamData.getChannel_id());
    }

    private void addLikeCountListener() {
        // Registers only when the realtime content path exists; otherwise nothing is attached and
        // the count stays as loaded.
        if (liveStreamData!=null && liveStreamData.getRealtime_content()!=null &&
            liveStreamData.getRealtime_content().getPaths() != null &&
                liveStreamData.getRealtime_content().getPaths().getContent() != null
        ) {
            presenter.addLikeCountListener(liveStreamData.getRealtime_content().getPaths().getContent());
        }
    }

    private void removeLikeCountListener(){
        presenter.removeLikeCountListener();
    }


    /**
     * INVISIBLE keeps the like area's space in the layout, unlike GONE.
     */
    public void updateLikeVisibility(){
        if(isLikeAvailable) {
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Landscape pins the like area to the bottom end, above the send bar when it is shown.
     * Portrait places it above the comment list at the end with 8 dp margins.
     */
    private void updateLikeLayout(){
        if(getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Update rules to layout it on the end/bottom
            rlp.removeRule(RelativeLayout.ABOVE);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

            // Leaves room for the reaction button when reactions are on. For example, 12 dp at 480
            // dpi is 36 px, plus the button's measured width.
            rlp.rightMargin =convertDpToPx(12)+ (isReactionAvailable ? ivReaction.getMeasuredWidth() : 0);


            statusView.setLayoutParams(rlp);
            // When the send bar is visible, the bottom margin clears its measured height plus 16
            // dp; otherwise it is 12 dp.
            if(sendMessageLayout.getVisibility() == View.VISIBLE) {
                rlp.bottomMargin = sendMessageLayout.getMeasuredHeight()+convertDpToPx(16);
            } else {
                rlp.bottomMargin = convertDpToPx(12);
            }

            statusView.setLayoutParams(rlp);
        } else {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Update rules to layout it above the comment list at the end
            rlp.removeRule(RelativeLayout.START_OF);
            rlp.addRule(RelativeLayout.ABOVE,R.id.llComment);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            rlp.rightMargin =convertDpToPx(8);

            rlp.bottomMargin = convertDpToPx(8);

            statusView.setLayoutParams(rlp);
        }

    }

    //Reaction methods

    private int bufferedCount = 0;

    /**
     * Reactions already sent and waiting for a reply; a failure moves them back into the buffer.
     */
    private int requestCount = 0;

    /**
     * Reactions already shown on screen. The server total is compared to it to decide how many
     * hearts to animate.
     */
    private int currentReactionCount = 0;

    private boolean isReactionAvailable = false;

    /**
     * Handler and runnable of the 5-second flush loop; both are replaced by each scheduleRequest
     * call.
     */
    private Handler requestHandler;
    private Runnable requestRunnable;

    private void addReactionCountListener() {
        if (liveStreamData!=null && liveStreamData.getRealtime_content()!=null &&
                liveStreamData.getRealtime_content().getPaths() != null &&
                liveStreamData.getRealtime_content().getPaths().getContent() != null
        ) {
           // Registers only when reactions are enabled and the content path exists.
           if(isReactionAvailable) presenter.addReactionCountListener(liveStreamData.getRealtime_content().getPaths().getContent());
        }


    }

    private void removeReactionCountListener(){
        presenter.removeReactionCountListener();
    }

    public void updateReactionVisibility(){
        if(isReactionAvailable) {
            ivReaction.setVisibility(View.VISIBLE);
            heartLayout.setVisibility(View.VISIBLE);
        } else {
            ivReaction.setVisibility(View.GONE);
            heartLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void reactionAvailable(boolean isAvailable) {
        // Same change-only rule as the comment and like availability callbacks; visibility uses
        // GONE, so the button and the hearts take no space when off.
        if(isInit || isReactionAvailable != isAvailable) {
            isReactionAvailable = isAvailable;
            if(isReactionAvailable){
                addReactionCountListener();
            } else {
               removeReactionCountListener();
            }
            updateReactionVisibility();
        }

    }

    @Override
    public void updatedReactionCount(int totalReactionCount) {
        Timber.tag(TAG + ": reaction_count(updatedReactionCount) "+"totalCount ").d(String.valueOf(totalReactionCount));
        Timber.tag(TAG + ": reaction_count(updatedReactionCount) "+"currentCount ").d(String.valueOf(currentReactionCount));
        // Animates only the difference. For example, with 10 shown and a total of 13, three hearts
        // appear, the first at once and the others 200 ms apart, and the shown count becomes 13.
        if (totalReactionCount > currentReactionCount) {
            // Show one heart every 200ms until the total count is reached
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The count is checked on each step, so reactions the user adds during the
                    // animation shorten it.
                    if (currentReactionCount < totalReactionCount) {
                        heartLayout.addFavor();
                        currentReactionCount++;
                        handler.postDelayed(this, 200);
                    } else {
                        handler.removeCallbacks(this);
                    }
                }
            });
        }
    }

    @Override
    public void showCurrentReactionCount(int count) {
        // Sets the starting point without animation so existing reactions are not replayed.
        currentReactionCount = count;
        Timber.tag(TAG + ": reaction_count(showCurrentReactionCount) "+"currentCount ").d(String.valueOf(currentReactionCount));
    }

    @Override
    public void createReactionSuccess(ReactionData reactionData) {
        // The sent batch has been accepted.
        requestCount = 0;
    }

    @Override
    public void createReactionFailure(String error) {
        // Puts the unsent batch back into the buffer so the next 5-second flush retries it
        // together with new reactions.
        bufferedCount += requestCount;
        requestCount = 0;
        Timber.tag("Reaction fail").e(error);
    }

    /**
     * Stops playback and the clock, removes any loading dialog and shows the ended message.
     */
    private void updateLiveStreamEnded() {
        Log.d(TAG,"isPlaying:"+videoView.isPlaying());
        videoView.stopPlayback();
        chronometerElapsedTime.stop();
        setLoadingIndicator(false);
        showLiveEndedDialog();

    }

    private void getBlockedUsers() {
        presenter.getBlockedUsers(App.getSessionId(),null);
    }

    private void checkPermitted() {
        presenter.checkLiveStreamPermission(App.getSessionId(),liveStreamId);
    }

    private void getUserInfo() {
        presenter.getUserInfo(App.getSessionId());
    }

    private void getLiveSecureURL() {
        // Retrieve Live Stream Secure URL
        presenter.getSecureURL(App.getSessionId(),liveStreamId);
    }

    /**
     * True only when a cast device is connected and playing this stream id; false without a cast
     * provider.
     */
    private boolean checkCurrentStreamIsConnectedToCast(int streamId) {
        //Check for Cast Connection
        if (googleCastProvider != null){
            return googleCastProvider.isCastConnected() && googleCastProvider.isCurrentPlayingItem(streamId);
        }else {
            return false;
        }

    }

    /**
     * Uses the device clock when it is within 10 000 ms of the server time, otherwise the server
     * time. For example, server time 1000 s (1 000 000 ms) and device time 1 004 000 ms differ by
     * 4000 ms, so the device time is used.
     */
    private long getCurrentTime(long serverTime) {
        long serverTimeMilli = serverTime * 1000;
        long allowanceSeconds = 10000;
        return Math.abs(Calendar.getInstance().getTimeInMillis() - serverTimeMilli) < allowanceSeconds ? Calendar.getInstance().getTimeInMillis() : serverTimeMilli;
    }

    private long getElapsedTime(long currentTimeMilli) {
        // An unparsable broadcast time gives −1, which hides the chronometer.
        Date liveStartDate = TimeUtils.changeDateTimeStringToDate(liveStreamData.getBroadcast_datetime());
        if (liveStartDate == null) {
            return -1;
        }
        long liveStartTimeMilli = liveStartDate.getTime();
        Log.d("currentTimeMilli", ""+currentTimeMilli);
        Log.d("liveStartTimeMilli", ""+liveStartTimeMilli);
        // Milliseconds since the broadcast started; a start time in the future makes this
        // negative, which also hides the chronometer.
        return (currentTimeMilli - liveStartTimeMilli);
    }

    private void calculateElapsedTime(long serverTime) {
        elapsedTimeMilli = getElapsedTime(getCurrentTime(serverTime));

        String.format(Locale.JAPAN, "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(elapsedTimeMilli),
                TimeUnit.MILLISECONDS.toMinutes(elapsedTimeMilli) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsedTimeMilli)),
                TimeUnit.MILLISECONDS.toSeconds(elapsedTimeMilli) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedTimeMilli))
        );

        Log.d("elapsedTimeMilli", ""+elapsedTimeMilli);

        //Start and Update the Chronometer
        chronometerElapsedTime.setBase(SystemClock.elapsedRealtime() - elapsedTimeMilli);
        // Setting the base to now minus the elapsed time makes the chronometer show the time since
        // the broadcast began and keep counting from there.
        chronometerElapsedTime.start();
        setElapsedTimeVisibility();
    }

    private void setElapsedTimeVisibility() {
        // Any negative value hides the clock, including the −1 set for an unknown start time.
        if(elapsedTimeMilli < 0) {
            hideElapsedTime();
        } else {
            showElapsedTime();
        }
    }

    private void showElapsedTime() {
        chronometerElapsedTime.setVisibility(View.VISIBLE);
    }

    private void hideElapsedTime() {
        chronometerElapsedTime.setVisibility(View.GONE);
    }

    /**
     * Without realtime content the flags keep their previous values.
     */
    private void retrieveRealtimeContent(){
        if(liveStreamData.getRealtime_content() == null) {
            return;
        }

        // The three feature flags are read from the enabled feature list: "comments", "likes" and
        // "reactions".
        likeCount = liveStreamData.getRealtime_content().getStatistic().getLikes_count();
        commentCount = liveStreamData.getRealtime_content().getStatistic().getComments_count();

        //Check and updated the comment availability
        isCommentAvailable = liveStreamData.getRealtime_content().getEnabled_features().contains("comments");

        //Check and updated the like availability
        isLikeAvailable = liveStreamData.getRealtime_content().getEnabled_features().contains("likes");

        //Check and updated the reaction availability
        isReactionAvailable = liveStreamData.getRealtime_content().getEnabled_features().contains("reactions");
    }

    /**
     * Not cancelable, so the user has to press OK.
     */
    public void showErrorDialog(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeDialogCustomBackground);
        builder.setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                });
        builder.show();
    }

    public void clearSessionId() {
        App.getApplication().clearSession();
    }

    private AlertDialog sessionErrorDialog;

    public void showSessionErrorDialog(String message){
        // Returns early while a session dialog is showing, so repeated session errors do not stack
        // dialogs.
        if(sessionErrorDialog != null && sessionErrorDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeDialogCustomBackground);
        builder.setMessage(message).setCancelable(false).setNegativeButton(R.string.label_close, (dialog, which) -> {
            dialog.dismiss();
            getActivity().finish();
        }).setPositiveButton(R.string.label_log_in, (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
            // The login result comes back through onActivityResult with REQUEST_CODE_LOGIN.
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        });
        sessionErrorDialog = builder.create();
        sessionErrorDialog.show();
    }

    /**
     * Closing the dialog also closes the screen, since the stream cannot be watched.
     */
    private void showPermissionErrorDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeDialogCustomBackground);
        builder.setMessage(message).setCancelable(false).setNegativeButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            getActivity().finish();
        });
        builder.create().show();
    }

    private void hideReloadLayout() {reloadLayout.setVisibility(View.GONE);}

    private void showReloadLayout() { reloadLayout.setVisibility(View.VISIBLE); }

    /**
     * Only records the stop; the player's error listener acts on the flag.
     */
    public void onLiveStreamStopped() {
        hasStoppedNotification = true;
    }

    /**
     * Hides casting and disables quality selection once the stream has ended.
     */
    private void showLiveEndedDialog(){
        txtLiveEnded.setVisibility(View.VISIBLE);
        mediaRouteButton.setVisibility(View.GONE);
        imgQuality.setEnabled(false);
    }

    public void useLiveStreamTicket() {
        presenter.useLiveStreamTicket(App.getSessionId(),liveStreamId);
    }

    private MediaInfo getToMediaInfo() {
        // Builds the cast media from the stored secure URL and the stream's id, name and streamer
        // images.
        return googleCastProvider.prepareMediaInfo(
                secureURL,
                0,
                liveStreamData.id,
                liveStreamData.name,
                null,
                liveStreamData.streamer.getCover_image_url(),
                liveStreamData.streamer.getProfile_image_url(),
                null,
                true,
                null);
    }

    private void showCastConnectedView(){
        // Shows "Unknown" as the device name when there is no cast provider.
        txtConnectedCast.setText(
                getString(
                        R.string.label_playing_on,
                        googleCastProvider==null ? "Unknown" : googleCastProvider.castedDeviceName()
                )
        );
        txtConnectedCast.setVisibility(View.VISIBLE);
    }

    private void hideCastConnectedView(){
        txtConnectedCast.setVisibility(View.GONE);
    }

    /**
     * Shows the label only while the cast device plays this stream.
     */
    private void checkForCastConnectedView(int currentStreamId){
        if (checkCurrentStreamIsConnectedToCast(currentStreamId)){
            showCastConnectedView();
        }else {
            hideCastConnectedView();
        }
    }

    //---------------------Comment Methods-----------------------------------//

    private void addCommentConfigurationListener(){
        // Each realtime helper registers only when its path exists, so missing realtime content
        // leaves that feature without a listener.
        if (liveStreamData!=null && liveStreamData.getRealtime_content()!=null &&
                liveStreamData.getRealtime_content().getPaths() != null &&
                liveStreamData.getRealtime_content().getPaths().getAcl() != null
        ) {
           presenter.addCommentConfigurationListener(liveStreamData.getRealtime_content().getPaths().getAcl());
        }
    }

    private void addCommentChildEventListener(){
        if (liveStreamData!=null && liveStreamData.getRealtime_content()!=null &&
                liveStreamData.getRealtime_content().getPaths() != null &&
                liveStreamData.getRealtime_content().getPaths().getComments() != null
        ) {
           presenter.addCommentChildEventListener(liveStreamData.getRealtime_content().getPaths().getComments());
        }

    }

    /**
     * Uses the same comment path as the live listener, so older pages come from the same source.
     */
    private void loadMoreComments(){
        if (liveStreamData!=null && liveStreamData.getRealtime_content()!=null &&
            liveStreamData.getRealtime_content().getPaths() != null &&
            liveStreamData.getRealtime_content().getPaths().getComments() != null
        ) {
            presenter.loadMoreComments(liveStreamData.getRealtime_content().getPaths().getComments());
        }

    }

    /**
     * The pinned comment is read from the content path, not the comments path.
     */
    private void addPinnedCommentEventListener(){
        if (liveStreamData!=null && liveStreamData.getRealtime_content()!=null &&
                liveStreamData.getRealtime_content().getPaths() != null &&
                liveStreamData.getRealtime_content().getPaths().getContent() != null
        ) {
            presenter.addPinnedCommentEventListener(liveStreamData.getRealtime_content().getPaths().getContent());
        }
    }

    private void removeCommentChildEventListener(){
        presenter.removeCommentChildEventListener();
    }

    private void removeCommentConfigurationListener(){
        presenter.removeCommentConfigurationListener();
    }

    private void removePinnedCommentListener(){
        presenter.removePinnedCommentEventListener();
    }

    private int commentCount = 0;

    /**
     * Shown when the user has no nickname yet; confirming opens the nickname input.
     */
    private void showNicknameConfirmDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeDialogCustomBackground);
        builder.setMessage(R.string.label_nickname_required)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel,(dialog,which)->{
                    dialog.dismiss();
                }).setPositiveButton(R.string.sign_up,(dialogInterface,i)->{
                    dialogInterface.dismiss();
                    showSetUpNicknameDialog();
                });
        builder.create().show();
    }

    private void showSetUpNicknameDialog() {
        final EditText edittext = new EditText(getContext());
        edittext.setInputType(InputType.TYPE_CLASS_TEXT);
        edittext.setTextColor(getResources().getColor(R.color.color_white));
        edittext.setBackground(getResources().getDrawable(R.drawable.bg_stroke_dialog_input));

        FrameLayout container = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dialog_edittext_margin);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dialog_edittext_margin);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dialog_edittext_margin);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dialog_edittext_margin);
        edittext.setLayoutParams(params);
        edittext.setPadding(8,24,8,24);
        container.addView(edittext);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeDialogCustomBackground);
        builder.setView(container)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel,(dialog, which)->{
                    dialog.dismiss();
                }).setPositiveButton(R.string.sign_up, (dialog, which) -> {
                    String nickname = edittext.getText().toString();
                    // Needs at least one word character (a letter, digit or underscore). For
                    // example, "!!!" sends nothing, while "a!" is sent.
                    if(!nickname.isEmpty() && nickname.matches(".*\\w.*")) {
                        dialog.dismiss();
                        presenter.updateUserNickname(App.getSessionId(),nickname);
                    }
                });
        builder.create().show();
    }
    private void showNicknameRegisteredDialog(String nickname){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeDialogCustomBackground);
        builder.setMessage(R.string.label_nickname_registered)
                .setCancelable(false)
                .setPositiveButton(R.string.label_close, ((dialog, which) -> {
                    // The chat label and hint are changed only when the user closes this dialog,
                    // together with opening the send bar.
                    txtChatAsPublic.setText(getString(R.string.chat_as_public_with,nickname));
                    editChatMessage.setHint(getString(R.string.chat_as_public_with,nickname));
                    //Show the send message layout after setting up the Nickname
                    showSendMessageLayout();
                    dialog.dismiss();
                }));
        builder.create().show();
    }

    private void showSendMessageLayout(){
        // Swaps the tap-to-chat bar for the real input, then repositions the like area once the
        // new layout has been measured.
        llChatAsPublic.setVisibility(View.GONE);
        sendMessageLayout.setVisibility(View.VISIBLE);
        sendMessageLayout.post(
                ()->{
                    updateLikeLayout();
                }
        );
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // Asks the input method manager to force the keyboard open.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
     }

    private int convertDpToPx(int dp){
        // Scales by density with 160 dpi as the base. For example, 12 dp at 480 dpi is 12 × 3 = 36
        // px.
        return Math.round(dp*(getResources().getDisplayMetrics().densityDpi / 160f));
    }

    /**
     * The pinned message spans the full width in portrait and is 500 dp wide in landscape; the
     * parameters are changed in place.
     */
    private void updatePinnedCommentView(){
        int orientation = getResources().getConfiguration().orientation;
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) pinnedMessageLayout.getLayoutParams();
        if(orientation == ORIENTATION_PORTRAIT) {
            lParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            lParams.width = convertDpToPx(500);
        }
    }

    /**
     * Portrait puts the player at the top with the computed height; landscape fills the screen in
     * full-screen mode. The loading spinner follows the same layout.
     */
    private void updateVideoView(){
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == ORIENTATION_PORTRAIT) {
            removeFullScreenMode();
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    videoViewActualHeight);
            lParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
            videoView.setLayoutParams(lParams);

            RelativeLayout.LayoutParams playerLoadingView_lParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,videoViewActualHeight);
            playerLoadingView_lParams.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
            playerLoadingView.setLayoutParams(playerLoadingView_lParams);

        } else {
            setFullScreenMode();
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
            videoView.setLayoutParams(lParams);

            RelativeLayout.LayoutParams playerLoadingView_lParams = new RelativeLayout.LayoutParams(
                   RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            playerLoadingView_lParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
            playerLoadingView.setLayoutParams(playerLoadingView_lParams);
        }

        // Keeps the rotate icon in step with the orientation the layout was built for.
        updateOrientationIcon();
    }

    public boolean isEmojiViewOpen() {
        return layoutQuickAction.getVisibility() == View.VISIBLE;
    }
    public void hideEmojiView() {
        imgCommentIcon.setSelected(false);
        layoutQuickAction.setVisibility(View.GONE);
    }
    /**
     * Comments by the current user open the delete menu, but only with a non-zero comment id;
     * other users' names open the block/report menu. Without a user id nothing opens.
     */
    public void onUserNameClicked(Integer commentId, String userId, BlockData blockData){
        if(userId == null) {
            return;
        }
        if(userId.equals(App.getHubsynchId())) {
            Timber.d("LivePlayerFragment CommentID: "+commentId);
            if (commentId==null || commentId == 0) return;
            showDeleteCommentDialog(commentId);

        } else {
            showUserReportOrBlockDialog(userId, blockData);
        }
    }

    private void showDeleteCommentDialog(int commentId) {
        // A single-item menu; its one item leads to a delete confirmation.
        String[] items = {getString(R.string.label_delete_jp)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeDialogCustomBackground);
        builder.setCancelable(true)
                .setItems(
                        items,
                        (dialog, which) -> {
                            if(which == 0) {
                                showDeleteCommentConfirmationDialog(commentId);
                            }
                        });
        AlertDialog actions = builder.create();
        ListView listView = actions.getListView();
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color_dialog_divider))); // set color
        listView.setDividerHeight(1);
        listView.setFooterDividersEnabled(false);
        // The empty footer view makes a divider appear under the last item.
        listView.addFooterView(new View(getContext()));
        actions.show();
    }

    private void showDeleteCommentConfirmationDialog(int commentId){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeDialogCustomBackground);
        builder.setMessage(getString(R.string.confirm_to_delete))
                .setCancelable(false)
                .setNegativeButton(R.string.label_close,(dialog,which)->{
                    dialog.dismiss();
                }).setPositiveButton(R.string.label_ok,(dialog,which)->{
                    dialog.dismiss();
                    presenter.deleteComment(App.getSessionId(),commentId);
                });
        builder.create().show();
    }

    private void showUserReportOrBlockDialog(String userId, BlockData blockData) {
        // The first item reads "unblock" when a block record exists, otherwise "block"; the second
        // item always reports.
        String[] items = {getString(blockData == null ? R.string.label_block : R.string.label_unblock),getString(R.string.label_report)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeDialogCustomBackground);
        builder.setCancelable(true)
                .setItems(
                        items,
                        (dialog, which) -> {
                           if(which == 0) {
                               if(userId == null) {
                                   return;
                               }
                               showBlockConfirmationDialog(Integer.parseInt(userId), blockData);
                           } else {
                               if (userId == null) {
                                   return;
                               }
                               showReportDialog(userId);
                           }
                        });
        AlertDialog actions = builder.create();
        ListView listView = actions.getListView();
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color_dialog_divider))); // set color
        listView.setDividerHeight(1);
        listView.setFooterDividersEnabled(false);
        listView.addFooterView(new View(getContext()));
        actions.show();
    }

    private void showReportDialog(String userId){
        View menu = LayoutInflater.from(this.getContext()).inflate(R.layout.report_user_dialog,null);
        RadioGroup radGroupReport = menu.findViewById(R.id.radGroupReport);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeDialogCustomBackground);
        builder.setView(menu)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel,(dialog,which)->{
                    dialog.dismiss();
                }).setPositiveButton(R.string.label_report,(dialog,which)->{
                    dialog.dismiss();
                    // Uses the checked option's visible text as the report description.
                    RadioButton radReport = menu.findViewById(radGroupReport.getCheckedRadioButtonId());
                    String reportText = radReport.getText().toString();
                    reportUser(Integer.parseInt(userId),REPORT_CODE,reportText);
                });
        builder.create().show();
    }

    private  void showBlockConfirmationDialog(int userId, BlockData blockData){
        String confirmationStr = getString(blockData == null ? R.string.label_block_confirmation : R.string.label_unblock_confirmation);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeDialogCustomBackground);
        builder.setMessage(confirmationStr)
                .setCancelable(false)
                .setNegativeButton(R.string.label_close,(dialog,which)->{
                    dialog.dismiss();
                }).setPositiveButton(R.string.label_ok,(dialog,which)->{
                    dialog.dismiss();
                    // A new block is made by user id; an unblock uses the id of the existing block
                    // record.
                    if(blockData == null) {
                        presenter.blockUser(App.getSessionId(),userId);
                    } else {
                        presenter.unblockUser(App.getSessionId(),blockData.getId());
                    }
                });
        builder.create().show();

    }

    private void showInformationDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeDialogCustomBackground);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.label_close,(dialog,which)->{
                    dialog.dismiss();
                });
        builder.create().show();
    }

    private void reportUser(int userId,String reportCode, String reportDesc){
        presenter.reportUser(App.getSessionId(),userId,reportCode,reportDesc);
    }

    @Override
    public void getBlockedUserSuccess(List<BlockData> data) {
        // Replaces the shared list and hands it to the adapter so comments from blocked users are
        // filtered.
        blockedUserList = data;
        if(adapter!=null) {
            adapter.setBlockedUserList(data);
        }
    }

    @Override
    public void getBlockedUserFailure() {

    }

    @Override
    public void blockUserSuccess(BlockData data) {
        // Adds to the shared list and redraws every comment so the new block is applied.
        blockedUserList.add(data);
        if(adapter != null) {
            adapter.setBlockedUserList(blockedUserList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void blockUnBlockUserFailure(int errorCode) {
        String errorMsg = getString(R.string.label_processing_failed);
        if (errorCode != 0){
            errorMsg = errorMsg+"\n("+getString(R.string.label_code)+":"+errorCode+")";
        }
        showErrorDialog(null,errorMsg);
    }

    @Override
    public void unblockUserSuccess(int userId) {
       // Removes the first record whose id matches, then redraws the comments.
       Iterator<BlockData> iterator = blockedUserList.iterator();
       while (iterator.hasNext()) {
           BlockData data = iterator.next();
           if(userId == data.getId()) {
               iterator.remove();
               break;
           }

       }

       if(adapter!=null) {
           adapter.setBlockedUserList(blockedUserList);
           adapter.notifyDataSetChanged();
       }

    }

    /**
     * Maps each block record's target to its string form.
     */
    private List<String> getBlockedHubsynchIdList(List<BlockData> users) {
        List<String> blockedHubsynchIdList = new ArrayList<>();
        for(BlockData user : users) {
            blockedHubsynchIdList.add(String.valueOf(user.getTo()));
        }
        return blockedHubsynchIdList;
    }
    private void prepareCommentView(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;


        // An empty or null nickname shows the generic chat label; tapping the bar then asks for a
        // nickname first.
        if (nickname !=null && !nickname.isEmpty()){
            txtChatAsPublic.setText(getString(R.string.chat_as_public_with,nickname));
            editChatMessage.setHint(getString(R.string.chat_as_public_with,nickname));
        }else {
            txtChatAsPublic.setText(getString(R.string.chat_as_public));
            editChatMessage.setHint(getString(R.string.chat_as_public));
        }

        llChatAsPublic.setOnClickListener((v)->{
            if(nickname == null || nickname.isEmpty()){
                showNicknameConfirmDialog();
            }else {
                showSendMessageLayout();
            }
        });
    }

    /**
     * Rebuilds the comment area for the current orientation and then re-runs every dependent
     * visibility and layout update, ending with the like area.
     */
    private void updateCommentView() {
        int orientation = getResources().getConfiguration().orientation;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        if(orientation == ORIENTATION_PORTRAIT) {
            // In portrait the comments sit below the video on a solid background; in landscape
            // they overlay the video with a transparent background.
            params.addRule(RelativeLayout.BELOW, R.id.videoView);
            llComment.setLayoutParams(params);
            commentBg.setBackgroundResource(R.color.colorLivePlayerBg);
            // Set chat layout for Portrait Mode
            setChatLayoutAsPortrait();
            if (adapter!= null){
                adapter.changedScreenOrientation(false);
                if (adapter.getItemCount() == 0 && txtNoComment.getVisibility()!= View.VISIBLE){
                    txtNoComment.setVisibility(View.VISIBLE);
                }else {
                    txtNoComment.setVisibility(View.GONE);
                }
            }
        } else {
            // Landscape never shows the "no comment" text.
            params.removeRule(RelativeLayout.BELOW);
            llComment.setLayoutParams(params);
            commentBg.setBackgroundResource(android.R.color.transparent);
            if (txtNoComment.getVisibility()== View.VISIBLE){
                txtNoComment.setVisibility(View.GONE);
            }
            // Set chat layout for Landscape Mode
            setChatLayoutAsLandscape();
            if (adapter!= null){
                adapter.changedScreenOrientation(true);
            }
        }
        // These calls read the views set up above, so they have to run after the layout parameters
        // are applied.
        updateCommentControlViewVisibility();
        updateCommentListVisibility();
        updateCommentLayout();
        updateLikeLayout();
    }

    private void hideCommentOffView() {
        txtCommentOffPortrait.setVisibility(View.GONE);
        txtCommentOffLandscape.setVisibility(View.GONE);
    }

    /**
     * The landscape notice hides itself after 3000 ms so it does not cover the video; the portrait
     * notice stays shown.
     */
    private void showCommentOffView() {
        if(getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {
            txtCommentOffPortrait.setVisibility(View.VISIBLE);
            txtCommentOffLandscape.setVisibility(View.GONE);
        } else {
            txtCommentOffPortrait.setVisibility(View.GONE);
            txtCommentOffLandscape.setVisibility(View.VISIBLE);
            new Handler().postDelayed(()->{
                txtCommentOffLandscape.setVisibility(View.GONE);
            },3000);
        }

    }

    public void updateCommentLayout() {
        // Disabling comments also disables the send button; re-enabling leaves the button to
        // refreshCommentSendButton.
        if(isCommentAvailable) {
            hideCommentOffView();
            sendMessageLayout.setEnabled(true);
            editChatMessage.setEnabled(true);
        } else {
            sendMessageLayout.setEnabled(false);
            editChatMessage.setEnabled(false);
            btnSend.setEnabled(false);
            showCommentOffView();
        }
    }

    public void updateCommentListVisibility(){
        // Portrait always shows the list when comments are on; landscape shows it only while the
        // comment toggle is selected. INVISIBLE keeps the list's space.
        if(isCommentAvailable && (getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT
                || (getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE && imgComment.isSelected()))) {
            llComment.setVisibility(View.VISIBLE);
        } else {
            llComment.setVisibility(View.INVISIBLE);
        }
    }

    public void updateCommentControlViewVisibility(){
        // The comment toggle exists only in landscape and only while comments are enabled.
        if(isCommentAvailable && getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            imgComment.setVisibility(View.VISIBLE);
        } else {
            imgComment.setVisibility(View.GONE);
        }
    }

    public void setChatLayoutAsPortrait() {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) llChatAsPublic.getLayoutParams();
        rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // In portrait the chat bar ends where the reaction button starts.
        rlp.addRule(RelativeLayout.START_OF, R.id.ivReaction);
        llChatAsPublic.setLayoutParams(rlp);
    }

    public void setChatLayoutAsLandscape() {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) llChatAsPublic.getLayoutParams();
        rlp.removeRule(RelativeLayout.START_OF);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Two-thirds of the screen width, divided first. For example, a 1000 px width gives 333 ×
        // 2 = 666 px.
        rlp.width = ((getScreenWidth()/3) * 2);
        llChatAsPublic.setLayoutParams(rlp);
    }

    /**
     * Each mode sets one of the two window flags and clears the other, so they never conflict.
     */
    private void removeFullScreenMode() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setFullScreenMode() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    private void updateOrientationIcon(){
        imgScreenOrientation.setSelected(
                getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE
        );
    }

    /**
     * Width in pixels of the default display, used for the video height and the landscape chat
     * width.
     */
    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        return width;
    }

    private void checkCounts(){
        Timber.tag(TAG + ": reaction_count(rotate) "+"buffer count").d(String.valueOf(bufferedCount));
        Timber.tag(TAG + ": reaction_count(rotate) "+"request count").d(String.valueOf(requestCount));
    }

    /**
     * Moves the whole buffer into the in-flight count and sends it as one request, so taps between
     * flushes are batched. For example, 3 buffered reactions become one request for 3.
     */
    private void shouldRequestReaction(){
        if (bufferedCount != 0){
            requestCount +=bufferedCount;
            createReaction(bufferedCount);
            bufferedCount = 0;
        }
    }

    private void createReaction(int count){
        presenter.createReaction(App.getSessionId(),liveStreamId ,count);
    }

    /**
     * Cancels any earlier loop before creating a new one, so there is only one timer; each run
     * sends the buffer and re-posts itself 5000 ms later.
     */
    public void scheduleRequest() {
        if (requestHandler != null) requestHandler.removeCallbacks(requestRunnable);
        requestHandler = new Handler();
        requestRunnable = new Runnable() {
            @Override
            public void run() {
                shouldRequestReaction();
                requestHandler.postDelayed(this,5000);
            }
        };
        // The first flush happens 5000 ms after scheduling, not immediately.
        requestHandler.postDelayed(requestRunnable,5000);
    }

    public void setPlayerLoading(boolean isVisible){
        if (isVisible){
            playerLoadingView.setVisibility(View.VISIBLE);
        }else {
            playerLoadingView.setVisibility(View.GONE);
        }
    }

}
