/*
 * Presenter for a live-stream player screen. It runs REST calls through the injected data sources
 * on the IO scheduler and hands each result or error to the view on the Android main thread. It
 * also keeps Firestore snapshot listeners for comment settings, the pinned comment, a paged
 * comment list, and like and reaction counts. The listener registrations, the paging cursor and a
 * snapshot counter are the shared state, so each add method has a matching remove method. The
 * comment listener must deliver its first snapshot before loadMoreComments can page. Error
 * handlers read the server's error body and send session-invalid codes to showSessionError, and
 * other codes to operation-specific view callbacks.
 */
package jp.co.melvabex.glay.livestreaming;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Preconditions;

import java.io.IOException;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.model.CommonApiErrorResponse;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.Reaction.CreateReactionApiResponse;
import jp.co.melvabex.glay.model.blockeduser.BlockUserApiResponse;
import jp.co.melvabex.glay.model.blockeduser.GetBlockedUserApiResponse;
import jp.co.melvabex.glay.model.comment.CreateCommentApiResponse;
import jp.co.melvabex.glay.model.like.CreateLikeApiResponse;
import jp.co.melvabex.glay.model.like.GetLikeApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingByIdApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingPermissionApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingSecureUrlApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingUseTicketApiResponse;
import jp.co.melvabex.glay.model.livestreaming.comment.ChannelContent;
import jp.co.melvabex.glay.model.livestreaming.comment.CommentConfiguration;
import jp.co.melvabex.glay.model.livestreaming.comment.CommentMessage;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.model.malicioususer.ReportMaliciousUserApiResponse;
import jp.co.melvabex.glay.model.user.GetUserApiResponse;
import jp.co.melvabex.glay.source.BlockedUserDataSource;
import jp.co.melvabex.glay.source.CommentDataSource;
import jp.co.melvabex.glay.source.LikeDataSource;
import jp.co.melvabex.glay.source.LiveStreamingDataSource;
import jp.co.melvabex.glay.source.MaliciousUserDataSource;
import jp.co.melvabex.glay.source.ReactionDataSource;
import jp.co.melvabex.glay.source.UserDataSource;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Each public method starts one operation and reports back only through the view; no method
 * returns a result to its caller.
 */
public class LivePlayerPresenter implements LivePlayerContract.Presenter {

    /**
     * Prefix for the Timber debug lines written while dispatching comment changes and for the
     * reaction-error log tag.
     */
    private static final String TAG = "LivePlayerPresenter";
    private final LiveStreamingDataSource liveStreamDataSource;
    private final UserDataSource userDataSource;
    private final CommentDataSource commentDataSource;
    private final MaliciousUserDataSource maliciousUserDataSource;
    private final LikeDataSource likeDataSource;
    private final ReactionDataSource reactionDataSource;
    private final BlockedUserDataSource blockedUserDataSource;
    /**
     * Receives every outcome of this presenter; the constructor registers this presenter on it.
     */
    private final LivePlayerContract.View view;

    /**
     * Bound to a separately initialised Firebase app built in the constructor, not the default
     * app; every snapshot listener and one-shot read in this class goes through it.
     */
    private final FirebaseFirestore db;

    /**
     * Size of the live comment window; the literal 19 checked in preparedCommentResponse equals
     * INITIAL_LIMIT - 1, the last slot of that window.
     */
    private static final int INITIAL_LIMIT = 20;
    /**
     * Page size for each loadMoreComments call, which fetches comments older than the cursor.
     */
    private static final int LIMIT = 10;
    private static final String COLLECTION_NAME_CHANNELS = "channels";
    private static final String COLLECTION_NAME_ACL = "_acl";
    private static final String COLLECTION_NAME_COMMENTS = "comments";

    /**
     * Live listener on the newest INITIAL_LIMIT comments; detached by
     * removeCommentChildEventListener.
     */
    private ListenerRegistration commentChildEventListener;
    /**
     * Holds only the listener for the most recent page; loadMoreComments removes the previous one
     * before assigning a new one.
     */
    private ListenerRegistration commentLoadMoreListener;
    private ListenerRegistration commentConfigurationEventListener;
    /**
     * Kept so removePinnedCommentEventListener can detach the pinned-comment listener.
     */
    private ListenerRegistration pinnedCommentEventListener;

    /**
     * Live like-count listener; addLikeCountListener removes any earlier one before replacing it.
     */
    private ListenerRegistration likeCountListener;
    /**
     * Assigned only inside the delayed task posted by addReactionCountListener, so it stays null
     * until that task has run.
     */
    private ListenerRegistration reactionCountListener;
    /**
     * Posts the delayed attach of the reaction listener on the main looper;
     * removeReactionCountListener clears its queue.
     */
    private final Handler reactionCountHandler = new Handler(Looper.getMainLooper());

    /**
     * Paging cursor: the oldest comment loaded so far. The first non-empty snapshot of the live
     * listener sets it, and each load-more snapshot moves it to that page's last document. It is
     * passed to startAfter, so it must be set before paging.
     */
    private DocumentSnapshot lastLoadedComment = null;

    // to check if it was the first load or a new added comment event
    private int newCommentCount = 0;

    /**
     * Only the live-streaming source and the view pass a non-null check; the other sources are
     * stored as given and fail only when first used. view.setPresenter runs before db is assigned,
     * so a call from inside setPresenter that reaches a Firestore method would find db null.
     */
    public LivePlayerPresenter(LiveStreamingDataSource liveStreaming,
                               UserDataSource userDataSource,
                               CommentDataSource commentDataSource,
                               MaliciousUserDataSource maliciousUserDataSource,
                               LikeDataSource likeDataSource,
                               ReactionDataSource reactionDataSource,
                               BlockedUserDataSource blockedUserDataSource,
                               LivePlayerContract.View livePlayerView) {
        liveStreamDataSource = $Gson$Preconditions.checkNotNull(liveStreaming);
        this.userDataSource = userDataSource;
        this.commentDataSource = commentDataSource;
        this.maliciousUserDataSource = maliciousUserDataSource;
        this.likeDataSource = likeDataSource;
        this.reactionDataSource = reactionDataSource;
        this.blockedUserDataSource = blockedUserDataSource;
        view = $Gson$Preconditions.checkNotNull(livePlayerView);
        view.setPresenter(this);
        // Builds the Firebase app from three string resources (project id, application id, API
        // key) and takes the Firestore instance for that app.
        db = FirebaseFirestore.getInstance(App.getApplication().initializeFirebaseApp(
                App.getContext().getString(R.string.realtime_firebase_project_id),
                App.getContext().getString(R.string.realtime_firebase_application_id),
                App.getContext().getString(R.string.realtime_firebase_api_key)));
    }

    /**
     * No-op; nothing starts on subscribe, and listeners are only attached through the add methods.
     */
    @Override
    public void subscribe() {

    }

    /**
     * No-op as well; the caller must use the remove methods to detach Firestore listeners.
     */
    @Override
    public void unsubscribe() {

    }

    /**
     * isCheckStatusEnd picks the mode. When it is true, only the stream's status goes to
     * showLiveCheckStatus and no loading indicator is shown. When it is false, the indicator is
     * switched on and the full stream data goes to showLiveStreamDetail. On success the indicator
     * is not switched off here, so the view's detail handler owns that.
     */
    @Override
    public void getLiveStreamDetail(String liveStreamId, int userId, boolean isCheckStatusEnd) {
        if (!isCheckStatusEnd) {
            view.setLoadingIndicator(true);
        }

        // The request runs on the IO scheduler and every callback below runs on the main thread,
        // so the view is only touched from the UI thread.
        liveStreamDataSource.getLiveStreamsById(liveStreamId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveStreamingByIdApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors switch off the indicator in both modes. A RetrofitException is
                        // mapped by handleApiResponseError; any other throwable calls showError
                        // with an empty message and is crash-logged.
                        view.setLoadingIndicator(false);
                        e.printStackTrace();
                        if (e instanceof RetrofitException) {
                            RetrofitException error = (RetrofitException) e;
                            handleApiResponseError(error);
                        } else {
                            view.showError("");
                            CrashReporting.logNonFatalReport(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(LiveStreamingByIdApiResponse liveStreamingByIdApiResponse) {
                        // Reads getLiveStreamData() without a null check; a body without stream
                        // data would throw inside onNext.
                        if (isCheckStatusEnd) {
                            view.showLiveCheckStatus(liveStreamingByIdApiResponse.getLiveStreamData().getStatus());
                        } else {
                            view.showLiveStreamDetail(liveStreamingByIdApiResponse.getLiveStreamData());
                        }
                    }
                });
    }

    /**
     * When permitted, the loading indicator is left as is for the next step the view starts. It is
     * only switched off here when access is denied or the call fails.
     */
    @Override
    public void checkLiveStreamPermission(String liveStreamId, int userId) {
        liveStreamDataSource.checkLiveStreamPermission(liveStreamId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveStreamingPermissionApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        if (e instanceof RetrofitException) {
                            handleApiResponseError((RetrofitException) e);
                        } else {
                            view.showError("");
                            CrashReporting.logNonFatalReport(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(LiveStreamingPermissionApiResponse liveStreamingPermissionApiResponse) {
                        // The permission flag comes from the response's data object; a false value
                        // leads to liveStreamNotPermittedForCurrentUser followed by hiding the
                        // indicator.
                        if (liveStreamingPermissionApiResponse.getData().isPermitted()) {
                            view.liveStreamPermittedForCurrentUser();
                        } else {
                            view.liveStreamNotPermittedForCurrentUser();
                            view.setLoadingIndicator(false);
                        }
                    }
                });
    }

    /**
     * Fetches the playback URL for the stream and user. The error path is the same as in
     * checkLiveStreamPermission.
     */
    @Override
    public void getSecureURL(String liveStreamId, int userId) {
        liveStreamDataSource.getSecureUrl(liveStreamId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveStreamingSecureUrlApiResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        if (e instanceof RetrofitException) {
                            handleApiResponseError((RetrofitException) e);
                        } else {
                            view.showError("");
                            CrashReporting.logNonFatalReport(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(LiveStreamingSecureUrlApiResponse liveStreamingSecureUrlApiResponse) {
                        // The view receives the secured URL together with the response's meta
                        // object in one call.
                        view.showSecureURL(liveStreamingSecureUrlApiResponse.getData().getSecured_url(),
                                liveStreamingSecureUrlApiResponse.getMeta());
                    }
                });
    }

    /**
     * Only the message's profile icon URL and text are sent. The half-screen loading flag is
     * raised first and lowered by onCompleted on success or by onError on failure; in RxJava 1
     * only one of these two terminal callbacks runs.
     */
    @Override
    public void sendMessage(String liveStreamId, int streamIndex, int userId, CommentMessage message) {
        view.setHalfLoading(true);
        commentDataSource.createComment(liveStreamId, userId, message.getProfile_icon_url(), message.getMessage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreateCommentApiResponse>() {
                    @Override
                    public void onCompleted() {
                        view.setHalfLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setHalfLoading(false);
                        // The throwable is passed unchecked; handleCommentApiResponseError casts
                        // it inside its own try, so non-Retrofit errors end as failure code 0.
                        handleCommentApiResponseError(e);
                    }

                    @Override
                    public void onNext(CreateCommentApiResponse createCommentApiResponse) {
                        // Only confirms the send; the new comment itself reaches the list through
                        // the comment snapshot listener, not through this response.
                        view.sendCommentMessageSuccess();
                    }
                });
    }

    /**
     * Replaces any earlier configuration listener, so at most one stays active across repeated
     * calls.
     */
    @Override
    public void addCommentConfigurationListener(String documentPath) {
        removeCommentConfigurationListener();
        commentConfigurationEventListener = db.document(documentPath)
                .addSnapshotListener((value, error) -> {
                    // A listener error delivers a null value and is ignored here, leaving the
                    // previous flags in place.
                    if(value != null) {
                        CommentConfiguration commentConfiguration = value.toObject(CommentConfiguration.class);

                        // A missing document gives a null configuration, which turns comments,
                        // likes and reactions all off; otherwise each flag mirrors its own field.
                        view.commentAvailable(commentConfiguration != null && commentConfiguration.isEnables_comments());
                        view.likeAvailable(commentConfiguration != null && commentConfiguration.isEnables_likes());
                        view.reactionAvailable(commentConfiguration != null && commentConfiguration.isEnables_reactions());
                    }
                });
    }

    @Override
    public void removeCommentConfigurationListener() {
        if (commentConfigurationEventListener != null) commentConfigurationEventListener.remove();
    }

    /**
     * Watches a document whose pinned_comment field may hold a reference to a comment. Every
     * snapshot with a reference triggers a one-shot read of that comment before the view is
     * updated.
     */
    @Override
    public void addPinnedCommentEventListener(String documentPath) {
        String pinnedCommentKey = "pinned_comment";
        // The registration is stored so removePinnedCommentEventListener can detach it.
        pinnedCommentEventListener = db.document(documentPath)
                .addSnapshotListener((snapshot, exception) -> {
                    // On a listener error the pinned comment shown stays as it was.
                    if (exception != null) {
                        exception.printStackTrace();
                        return;
                    }

                    if (snapshot != null) {
                        // The type is tested through get(key, Object.class) first, so
                        // getDocumentReference is only called when the field actually holds a
                        // reference.
                        if (snapshot.get(pinnedCommentKey, Object.class) instanceof DocumentReference
                                && snapshot.getDocumentReference(pinnedCommentKey) != null) {
                            // One-shot fetch of the referenced comment. A failed read does
                            // nothing, so the view keeps whatever pinned comment it showed before.
                            snapshot.getDocumentReference(pinnedCommentKey).get()
                                    .addOnSuccessListener(commentSnapshot -> {
                                        CommentMessage commentMessage = commentSnapshot.toObject(CommentMessage.class);
                                        view.updatePinnedComment(commentMessage);
                                    })
                                    .addOnFailureListener(e -> {
                                    });
                        } else {
                            // Reached when the field is missing, null or not a reference; the
                            // pinned comment is hidden.
                            view.hidePinnedComment();
                        }
                    }
                });
    }

    @Override
    public void removePinnedCommentEventListener() {
        if (pinnedCommentEventListener != null) pinnedCommentEventListener.remove();
    }

    /**
     * Resets the cursor and the snapshot counter, then listens to the newest INITIAL_LIMIT
     * comments by descending timestamp. The first non-empty snapshot is passed on with paginate
     * false and later ones with paginate true. For example, the first snapshot of 20 documents
     * sets the cursor to document 19 and raises the counter to 1.
     */
    @Override
    public void addCommentChildEventListener(String collectionPath) {
        lastLoadedComment = null;
        newCommentCount = 0;

        // Add snapshot listener
        commentChildEventListener = db.collection(collectionPath)
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .limit(INITIAL_LIMIT)
                .addSnapshotListener((value, error) -> {
                    if (error != null) {
                        error.printStackTrace();
                        return;
                    }

                    // Empty snapshots return before the counter is raised, so the first non-empty
                    // snapshot is still treated as the initial load.
                    if (value == null || value.isEmpty()) return;

                    // The cursor is only taken from the initial snapshot. Later live updates to
                    // the top of the list leave it alone, so paging continues below the first
                    // loaded window.
                    if (newCommentCount == 0) {
                        lastLoadedComment = value.getDocuments().get(value.size() - 1);
                    }
                    // Equivalent to passing newCommentCount != 0.
                    preparedCommentResponse(value, newCommentCount == 0 ? false : true);
                    newCommentCount++; // increase new comment count
                });
    }

    /**
     * Loads the next LIMIT comments older than the cursor. It depends on the live listener having
     * set lastLoadedComment first. Each call drops the previous page's listener, so only the
     * newest page stays live.
     */
    @Override
    public void loadMoreComments(String collectionPath) {
        if (commentLoadMoreListener != null) commentLoadMoreListener.remove();
        // Add snapshot listener
        commentLoadMoreListener = db.collection(collectionPath)
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .startAfter(lastLoadedComment)
                .limit(LIMIT)
                .addSnapshotListener((value, error) -> {
                    if (error != null) {
                        error.printStackTrace();
                        return;
                    }

                    // An empty page is taken as the end of the history and reported to the view.
                    if (value == null || value.isEmpty()) {
                        view.showNoMoreCommentToLoad();
                        return;
                    }

                    // Every snapshot of this page moves the cursor to the page's oldest document,
                    // so the next loadMoreComments call continues from there.
                    lastLoadedComment = value.getDocuments().get(value.size() - 1);
                    // Page results are always passed with paginate false.
                    preparedCommentResponse(value, false);
                });
    }

    /**
     * Detaches the live list and the current page listener. The pinned, configuration, like and
     * reaction listeners have their own remove methods.
     */
    @Override
    public void removeCommentChildEventListener() {
        if (commentChildEventListener != null) commentChildEventListener.remove();
        if (commentLoadMoreListener != null) commentLoadMoreListener.remove();
    }

    /**
     * Change indices from the snapshot being dispatched. -2 is the reset value because Firestore
     * itself uses -1 for "not in the result" as an old or new index.
     */
    int removeNewIndex = -2;
    int removeOldIndex, addNewIndex, addOldIndex;

    /**
     * Walks the snapshot's document changes in order, converts each to a CommentMessage and
     * forwards it to the view by change type. Only snapshots with exactly two changes can suppress
     * a change, namely the pair that appears when a document enters or leaves the 20-slot window.
     */
    private void preparedCommentResponse(QuerySnapshot snapshot, boolean paginate) {
        // All four indices are reset on every call, so values from a previous snapshot never
        // affect this one.
        removeNewIndex = -2;
        removeOldIndex = -2;
        addNewIndex = -2;
        addOldIndex = -2;
        // Counts changes, not documents. On the initial load every document arrives as ADDED, so
        // the count equals the number of documents.
        int SIZE = snapshot.getDocumentChanges().size();
        Timber.d("UpdatedDocumentSize %d", SIZE);
        for (int i = 0; i < SIZE; i++) {
            DocumentChange documentChange = snapshot.getDocumentChanges().get(i);

            Timber.d("DC %s", documentChange.getType());

            // Converted before the switch because the ADDED branch checks deleted_at on it.
            CommentMessage commentMessage = documentChange.getDocument().toObject(CommentMessage.class);

            switch (documentChange.getType()) {
                case ADDED:
                    Timber.d("%s New %d -> %d", TAG, documentChange.getOldIndex(), documentChange.getNewIndex());
                    addOldIndex = documentChange.getOldIndex();
                    // An ADDED change is skipped when the snapshot's only other change is a
                    // REMOVED change that left the window (new index -1) and this one entered from
                    // outside into slot 19. For example, after the comment in slot 5 is deleted,
                    // REMOVED 5 to -1 and ADDED -1 to 19 arrive together, and only the removal is
                    // forwarded.
                    addNewIndex = documentChange.getNewIndex();
                    DocumentChange dci = null;
                    // The pairing check applies only to two-change snapshots; with any other count
                    // dci stays null and nothing is suppressed by index.
                    if (SIZE == 2) {
                        // Picks the other change of the pair: i = 0 looks at index 1 and i = 1
                        // looks at index 0.
                        int interval = i == 0 ? 1 : 0;
                        dci = snapshot.getDocumentChanges().get(interval);

                        if (dci.getType() != DocumentChange.Type.REMOVED) {
                            dci = null;
                        }
                    }

                    // to stop firing of old added messages actually removed, caused by the addition of a new comment
                    if ((dci != null && dci.getNewIndex() == -1 && addOldIndex == -1 && addNewIndex == 19) ||
                            commentMessage.getDeleted_at() != null) {
                    } else {
                        // Reached only when the change is not the suppressed pair and the comment
                        // has no deleted_at. Soft-deleted comments therefore never reach the view
                        // as added, including on the initial load.
                        view.commentMessageAdded(commentMessage, paginate);
                    }
                    break;
                // Modified comments are reported by their previous position, with a fresh
                // conversion of the document.
                case MODIFIED:
                    Timber.d("%s Modified", TAG);
                    view.commentMessageChanged(documentChange.getOldIndex(),
                            documentChange.getDocument().toObject(CommentMessage.class));
                    break;
                // A REMOVED change is skipped when its partner is ADDED from -1 to 0 and this
                // document dropped from slot 19 to -1. That is the case where a new comment at the
                // top pushes the oldest one out of the 20-slot window; the view keeps that older
                // comment.
                case REMOVED:
                    Timber.d("%s Removed: %d -> %d", TAG, documentChange.getOldIndex(), documentChange.getNewIndex());
                    removeOldIndex = documentChange.getOldIndex();
                    removeNewIndex = documentChange.getNewIndex();

                    dci = null;
                    if (SIZE == 2) {
                        int interval = i == 0 ? 1 : 0;
                        // Same partner lookup as in the ADDED branch, but here the partner must be
                        // an ADDED change.
                        dci = snapshot.getDocumentChanges().get(interval);

                        if (dci.getType() != DocumentChange.Type.ADDED) {
                            dci = null;
                        }
                    }

                    if (dci != null && dci.getOldIndex() == -1 && dci.getNewIndex() == 0 &&
                            removeOldIndex == 19 && removeNewIndex == -1) {
                    } else {
                        // Any other removal, for example a deletion inside the window, is
                        // forwarded with the index the comment had before.
                        view.commentMessageRemoved(documentChange.getOldIndex(),
                                documentChange.getDocument().toObject(CommentMessage.class));
                    }
                    break;
            }
        }
    }

    /**
     * Every failure, including a session error, goes straight to useLiveStreamTicketError with an
     * empty message plus a crash report; no error body is parsed here.
     */
    @Override
    public void useLiveStreamTicket(String ticketUuid, int userId) {
        liveStreamDataSource.useLiveStreamTicket(ticketUuid, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveStreamingUseTicketApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.useLiveStreamTicketError("");
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(LiveStreamingUseTicketApiResponse liveStreamingUseTicketApiResponse) {
                        view.useLiveStreamTicketSuccessful(liveStreamingUseTicketApiResponse.getData());
                    }
                });
    }

    /**
     * On error the loading indicator is switched off. A session-invalid HTTP error is shown as a
     * session error by isNotDefinedErrors and getUserInfoError is then skipped; every other error
     * reaches getUserInfoError with the throwable's message.
     */
    @Override
    public void getUserInfo(String userId) {
        userDataSource.getUserData(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetUserApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        if (isNotDefinedErrors(e)) {
                            view.getUserInfoError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(GetUserApiResponse userApiResponse) {
                        view.showUserInfo(userApiResponse.getData());
                    }
                });
    }

    /**
     * Success reports back the nickname that was requested, not a value read from the response.
     */
    @Override
    public void updateUserNickname(String userId, String nickname) {
        view.setHalfLoading(true);
        userDataSource.updateUserNickname(userId, nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonApiResponse>() {
                    @Override
                    public void onCompleted() {
                        view.setHalfLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setHalfLoading(false);
                        handleNicknameApiResponseError(e);
                    }

                    @Override
                    public void onNext(CommonApiResponse updateUserNicknameApiResponse) {
                        // The response body is not inspected; a successful call alone counts as
                        // success.
                        view.updateUserNicknameSuccess(nickname);
                    }
                });
    }

    /**
     * Sends the report for the given user and stream, raising the half-screen loading flag for the
     * duration.
     */
    @Override
    public void reportUser(String userId, int liveStreamId, String report, String reportMessage) {
        view.setHalfLoading(true);
        maliciousUserDataSource.reportMaliciousUser(userId, liveStreamId, report, reportMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReportMaliciousUserApiResponse>() {
                    @Override
                    public void onCompleted() {
                        view.setHalfLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setHalfLoading(false);
                        handleReportApiResponseError(e);
                    }

                    @Override
                    public void onNext(ReportMaliciousUserApiResponse reportMaliciousUserApiResponse) {
                        view.reportUserSuccessful();
                    }
                });
    }

    /**
     * The page number is passed through unchanged. Failures of any kind only switch off the
     * indicator and call getBlockedUserFailure, with no session check.
     */
    @Override
    public void getBlockedUsers(String userId, Integer pageNumber) {
        blockedUserDataSource.getBlockedUsers(userId, pageNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetBlockedUserApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        view.getBlockedUserFailure();
                    }

                    @Override
                    public void onNext(GetBlockedUserApiResponse getBlockedUserApiResponse) {
                        view.getBlockedUserSuccess(getBlockedUserApiResponse.getData());
                    }
                });
    }

    /**
     * Success hands the server's data for the new block to the view; failures go through
     * handleBlockApiResponseError.
     */
    @Override
    public void blockUser(String userId, Integer blockedUserId) {
        view.setHalfLoading(true);
        blockedUserDataSource.blockUser(userId, blockedUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BlockUserApiResponse>() {
                    @Override
                    public void onCompleted() {
                        view.setHalfLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setHalfLoading(false);
                        e.printStackTrace();
                        handleBlockApiResponseError(e);
                    }

                    @Override
                    public void onNext(BlockUserApiResponse blockUserApiResponse) {
                        view.blockUserSuccess(blockUserApiResponse.getData());
                    }
                });
    }

    /**
     * Success echoes the blocked user id that was passed in, since the response body is not read.
     */
    @Override
    public void unblockUser(String userId, int blockedUserId) {
        view.setHalfLoading(true);
        blockedUserDataSource.unblockUser(userId, blockedUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonApiResponse>() {
                    @Override
                    public void onCompleted() {
                        view.setHalfLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setHalfLoading(false);
                        e.printStackTrace();
                        handleBlockApiResponseError(e);
                    }

                    @Override
                    public void onNext(CommonApiResponse unblockUserApiResponse) {
                        view.unblockUserSuccess(blockedUserId);
                    }
                });
    }

    /**
     * Success carries no data; errors are mapped by handleDeleteCommentApiResponseError.
     */
    @Override
    public void deleteComment(String streamId, int commentId) {
        view.setHalfLoading(true);
        commentDataSource.deleteComment(streamId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonApiResponse>() {
                    @Override
                    public void onCompleted() {
                        view.setHalfLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setHalfLoading(false);
                        e.printStackTrace();
                        handleDeleteCommentApiResponseError(e);
                    }

                    @Override
                    public void onNext(CommonApiResponse unblockUserApiResponse) {
                        view.deleteCommentSuccess();
                    }
                });
    }

    /**
     * Reads this user's like for the stream. An empty data list means no like; otherwise only the
     * first entry is shown.
     */
    @Override
    public void getLikeStatus(String liveStreamId, int userId) {
        likeDataSource.getLikes(liveStreamId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetLikeApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        if (isNotDefinedErrors(e)) {
                            view.getLikeError(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(GetLikeApiResponse likeApiResponse) {
                        if (likeApiResponse.getData().size() == 0) {
                            view.showNoLikeData();
                        } else {
                            view.showLikeData(likeApiResponse.getData().get(0));
                        }
                    }
                });
    }

    /**
     * On failure the indicator is switched off and, unless the error was a session error, the
     * throwable's localized message goes to createLikeFailure.
     */
    @Override
    public void createLike(String liveStreamId, int userId, String likeTarget) {
        likeDataSource.createLike(liveStreamId, userId, likeTarget)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreateLikeApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        if (isNotDefinedErrors(e)) {
                            view.createLikeFailure(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(CreateLikeApiResponse likeApiResponse) {
                        view.createLikeSuccess(likeApiResponse.getData());
                    }
                });
    }

    /**
     * Removes the user's like. Failures other than a session error call deleteLikeFailure without
     * a message.
     */
    @Override
    public void resetLike(String liveStreamId, int userId) {
        likeDataSource.resetLike(liveStreamId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        if (isNotDefinedErrors(e)) {
                            view.deleteLikeFailure();
                        }
                    }

                    @Override
                    public void onNext(CommonApiResponse commonApiResponse) {
                        view.deleteLikeSuccess();
                    }
                });
    }

    /**
     * Replaces any earlier like-count listener. A missing document shows 0. A listener error is
     * logged and returns, so the view keeps the last count it showed.
     */
    @Override
    public void addLikeCountListener(String documentPath) {
        removeLikeCountListener();
        likeCountListener = db.document(documentPath)
                .addSnapshotListener((value, error) -> {
                    if (error != null) {
                        error.printStackTrace();
                        CrashReporting.logNonFatalReport(error.getLocalizedMessage());
                        return;
                    }

                    if (value != null) {
                        ChannelContent channelContent = value.toObject(ChannelContent.class);
                        view.showLikeCount(channelContent != null ? channelContent.getLikes_count() : 0);
                    } else {
                        view.showLikeCount(0);
                    }
                });
    }

    @Override
    public void removeLikeCountListener() {
        if (likeCountListener != null) likeCountListener.remove();
    }

    /**
     * Unlike the like calls, failures here do not touch the loading indicator; the error is logged
     * to Timber, and non-session errors reach createReactionFailure.
     */
    @Override
    public void createReaction(String liveStreamId, int reactionId, int userId) {
        reactionDataSource.createReaction(liveStreamId, reactionId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreateReactionApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.tag(TAG + " reaction create ").d(e);
                        if (isNotDefinedErrors(e)) {
                            view.createReactionFailure(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(CreateReactionApiResponse createReactionApiResponse) {
                        view.createReactionSuccess(createReactionApiResponse.getData());
                    }
                });
    }

    /**
     * Two view calls separate the starting value from live updates. A one-shot read reports the
     * current reaction count through showCurrentReactionCount, and 100 ms later a snapshot
     * listener starts sending updatedReactionCount. A missing document counts as 0 in both.
     */
    @Override
    public void addReactionCountListener(String documentPath) {
        db.document(documentPath).get()
                .addOnSuccessListener(value -> {
                    if (value != null) {
                        ChannelContent channelContent = value.toObject(ChannelContent.class);
                        view.showCurrentReactionCount(channelContent != null ? channelContent.getReactions_count() : 0);
                    } else {
                        view.showCurrentReactionCount(0);
                    }
                })
                .addOnCanceledListener(() -> {
                });

        // reactionCountListener is assigned only when this delayed task runs. A
        // removeReactionCountListener call within the first 100 ms therefore cancels the pending
        // task instead.
        reactionCountHandler.postDelayed(() -> {
            // Drops the listener from an earlier call, so repeated add calls leave one live
            // reaction listener.
            if (reactionCountListener != null) reactionCountListener.remove();
            reactionCountListener = db.document(documentPath)
                .addSnapshotListener((value, error) -> {
                    // A listener error is logged and returns without updating the count.
                    if (error != null) {
                        error.printStackTrace();
                        CrashReporting.logNonFatalReport(error.getLocalizedMessage());
                        return;
                    }

                    if (value != null) {
                        ChannelContent channelContent = value.toObject(ChannelContent.class);
                        view.updatedReactionCount(channelContent != null ? channelContent.getReactions_count() : 0);
                    } else {
                        view.updatedReactionCount(0);
                    }
                });
        }, 100);

    }

    /**
     * Passing null removes every pending callback on this handler; the delayed listener attach is
     * the only thing posted to it.
     */
    @Override
    public void removeReactionCountListener() {
        reactionCountHandler.removeCallbacksAndMessages(null);
        if (reactionCountListener != null) reactionCountListener.remove();
    }


    /**
     * Maps the error body to a view call by its code. An errors object without a code, and
     * failures to read or parse the body, show the generic error.
     */
    private void handleApiResponseError(RetrofitException exception) {
        // Only HTTP failures have a body to read. Network and unexpected failures call showError
        // with an empty message and are crash-logged.
        if (exception.getKind() == RetrofitException.Kind.HTTP) {
            try {
                ApiResponseLoginError errorResponse = exception.getErrorBodyAs(ApiResponseLoginError.class);
                // Every parsed HTTP error body is crash-logged before it is branched on.
                CrashReporting.logNonFatalReport(errorResponse.toString());
                if (errorResponse.getErrors() != null) {
                    if (errorResponse.getErrors().getCode() != null) {
                        if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.showSessionError();
                        } else if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_IN_PROGRESS) {
                            view.showUserMigrationInProgress();
                        } else if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_PROCESS_FINISHED) {
                            view.showUserMigrationFinished();
                        } else if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_CRM_ERROR || errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_TICKET_ERROR) {
                            // Both migration failure codes share one view call, which receives the
                            // code so the view can tell them apart.
                            view.migrationProcessFailed(errorResponse.getErrors().getCode());
                        } else {
                            view.showError("");
                        }
                    } else {
                        view.showError("");
                    }
                } else {
                    view.showError("");
                }
            } catch (IOException e) {
                e.printStackTrace();
                view.showError("");
            } catch (JsonSyntaxException e) {
                view.showError("");
            }
        } else {
            view.showError("");
            CrashReporting.logNonFatalReport(exception.getLocalizedMessage());
        }
    }

    /**
     * Same parsing as handleApiResponseError, but only the session-invalid code gets its own path,
     * where the indicator is also switched off. Every other outcome calls useLiveStreamTicketError
     * with an empty message.
     */
    private void handleUseTicketApiResponseError(RetrofitException exception) {
        if (exception.getKind() == RetrofitException.Kind.HTTP) {
            try {
                ApiResponseLoginError errorResponse = exception.getErrorBodyAs(ApiResponseLoginError.class);
                CrashReporting.logNonFatalReport(errorResponse.toString());
                if (errorResponse.getErrors() != null) {
                    if (errorResponse.getErrors().getCode() != null) {
                        if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.setLoadingIndicator(false);
                            view.showSessionError();
                        } else {
                            view.useLiveStreamTicketError("");
                        }
                    } else {
                        view.useLiveStreamTicketError("");
                    }
                } else {
                    view.useLiveStreamTicketError("");
                }
            } catch (IOException e) {
                e.printStackTrace();
                view.useLiveStreamTicketError("");
            } catch (JsonSyntaxException e) {
                view.useLiveStreamTicketError("");
            }
        } else {
            view.useLiveStreamTicketError("");
            CrashReporting.logNonFatalReport(exception.getLocalizedMessage());
        }
    }

    /**
     * Returns false only for an HTTP error whose body carries the session-invalid code, after
     * calling showSessionError. It returns true for every other case so the caller shows its own
     * error, including a non-Retrofit throwable whose cast failure is caught. For example, a
     * timeout returns true, while an HTTP error with the session code returns false.
     */
    private boolean isNotDefinedErrors(Throwable throwable) {
        try {
            RetrofitException error = (RetrofitException) throwable;
            if (error.getKind() == RetrofitException.Kind.HTTP) {
                ApiResponseLoginError errorResponse = error.getErrorBodyAs(ApiResponseLoginError.class);
                if (errorResponse.getErrors() != null && errorResponse.getErrors().getCode() != null &&
                        errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                    view.showSessionError();
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Falls back to the top-level code when the body has no errors object. It falls back to 0 when
     * the failure is not HTTP or when anything throws, including the cast of a non-Retrofit
     * throwable, and to 0 for an errors object without a code.
     */
    private void handleCommentApiResponseError(Throwable e) {
        // The cast is inside the try so that any non-Retrofit throwable falls into the catch and
        // becomes failure code 0.
        try {
            RetrofitException error = (RetrofitException) e;

            if (error.getKind() == RetrofitException.Kind.HTTP) {
                ApiResponseLoginError errorResponse = error.getErrorBodyAs(ApiResponseLoginError.class);
                if (errorResponse.getErrors() != null) {
                    if (errorResponse.getErrors().getCode() != null) {
                        if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.showSessionError();
                        } else if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_COMMENT_NG_WORDS) {
                            // The NG-word code gets its own view call; any other code goes to
                            // sendCommentMessageFailure unchanged.
                            view.commentContainsNGWords();
                        } else {
                            view.sendCommentMessageFailure(errorResponse.getErrors().getCode());
                        }
                    } else {
                        view.sendCommentMessageFailure(0);
                    }
                } else {
                    // Without an errors object, the code from the top level of the body is used
                    // instead.
                    view.sendCommentMessageFailure(errorResponse.getCode());
                }
            } else {
                view.sendCommentMessageFailure(0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            view.sendCommentMessageFailure(0);
        }
    }

    /**
     * Reads a different body type than the other handlers and turns codes into ready-made message
     * strings. The conflict codes and unknown codes get the code appended on a new line. For
     * example, an unknown code 500001 yields the generic nickname message followed by that code. A
     * missing errors object, a non-HTTP failure or a thrown error gives the generic message
     * without a code.
     */
    private void handleNicknameApiResponseError(Throwable e) {
        try {
            RetrofitException error = (RetrofitException) e;

            if (error.getKind() == RetrofitException.Kind.HTTP) {
                CommonApiErrorResponse errorResponse = error.getErrorBodyAs(CommonApiErrorResponse.class);

                if (errorResponse.getErrors() != null && errorResponse.getErrors().getCode() != null) {
                    if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                        view.showSessionError();
                    } else if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_IN_PROGRESS) {
                        view.updateUserNicknameFailure(ErrorMessageProvider.ERROR_MESSAGE_USER_MIGRATION_IN_PROGRESS);
                    } else if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_PROCESS_FINISHED) {
                        view.updateUserNicknameFailure(ErrorMessageProvider.ERROR_MESSAGE_USER_MIGRATION_PROCESS_FINISHED);
                    } else if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_UPDATE_NICKNAME_409002 || errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_UPDATE_NICKNAME_409003) {
                        view.updateUserNicknameFailure(ErrorMessageProvider.ERROR_MESSAGE_UPDATE_NICKNAME_409002_03 + "\n（コード : " + errorResponse.getErrors().getCode() + "）");
                    } else if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_UPDATE_NICKNAME_400015) {
                        view.updateUserNicknameFailure(ErrorMessageProvider.ERROR_MESSAGE_UPDATE_NICKNAME_400015);
                    } else if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_UPDATE_NICKNAME_400017) {
                        view.updateUserNicknameFailure(ErrorMessageProvider.ERROR_MESSAGE_UPDATE_NICKNAME_400017);
                    } else {
                        view.updateUserNicknameFailure(ErrorMessageProvider.ERROR_MESSAGE_UPDATE_NICKNAME_OTHER + "\n（コード : " + errorResponse.getErrors().getCode() + "）");
                    }
                } else {
                    view.updateUserNicknameFailure(ErrorMessageProvider.ERROR_MESSAGE_UPDATE_NICKNAME_OTHER);
                }
            } else {
                view.updateUserNicknameFailure(ErrorMessageProvider.ERROR_MESSAGE_UPDATE_NICKNAME_OTHER);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            view.updateUserNicknameFailure(ErrorMessageProvider.ERROR_MESSAGE_UPDATE_NICKNAME_OTHER);
        }
    }

    /**
     * Same fallbacks as handleCommentApiResponseError: the top-level code when errors is absent, 0
     * for non-HTTP or thrown failures and for an errors object without a code.
     */
    private void handleReportApiResponseError(Throwable e) {
        try {
            RetrofitException error = (RetrofitException) e;

            if (error.getKind() == RetrofitException.Kind.HTTP) {
                ApiResponseLoginError errorResponse = error.getErrorBodyAs(ApiResponseLoginError.class);
                if (errorResponse.getErrors() != null) {
                    if (errorResponse.getErrors().getCode() != null) {
                        if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.showSessionError();
                        } else {
                            view.reportUserFailure(errorResponse.getErrors().getCode());
                        }
                    } else {
                        view.reportUserFailure(0);
                    }
                } else {
                    view.reportUserFailure(errorResponse.getCode());
                }
            } else {
                view.reportUserFailure(0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            view.reportUserFailure(0);
        }
    }

    /**
     * Serves both block and unblock. The session code shows the session error, other codes go to
     * blockUnBlockUserFailure, the top-level code is used when errors is absent, and 0 is used for
     * a missing code, a non-HTTP failure or any exception.
     */
    private void handleBlockApiResponseError(Throwable e) {
        try {
            RetrofitException error = (RetrofitException) e;

            if (error.getKind() == RetrofitException.Kind.HTTP) {
                ApiResponseLoginError errorResponse = error.getErrorBodyAs(ApiResponseLoginError.class);
                if (errorResponse.getErrors() != null) {
                    if (errorResponse.getErrors().getCode() != null) {
                        if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.showSessionError();
                        } else {
                            view.blockUnBlockUserFailure(errorResponse.getErrors().getCode());
                        }
                    } else {
                        view.blockUnBlockUserFailure(0);
                    }
                } else {
                    view.blockUnBlockUserFailure(errorResponse.getCode());
                }
            } else {
                view.blockUnBlockUserFailure(0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            view.blockUnBlockUserFailure(0);
        }
    }

    /**
     * Follows the same code mapping as the block handler but reports through deleteCommentFailure,
     * with 0 for non-HTTP failures, missing codes and anything thrown.
     */
    private void handleDeleteCommentApiResponseError(Throwable e) {
        try {
            RetrofitException error = (RetrofitException) e;

            if (error.getKind() == RetrofitException.Kind.HTTP) {
                ApiResponseLoginError errorResponse = error.getErrorBodyAs(ApiResponseLoginError.class);
                if (errorResponse.getErrors() != null) {
                    if (errorResponse.getErrors().getCode() != null) {
                        if (errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.showSessionError();
                        } else {
                            view.deleteCommentFailure(errorResponse.getErrors().getCode());
                        }
                    } else {
                        view.deleteCommentFailure(0);
                    }
                } else {
                    view.deleteCommentFailure(errorResponse.getCode());
                }
            } else {
                view.deleteCommentFailure(0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            view.deleteCommentFailure(0);
        }
    }
}
