/*
 * View combines one-shot results of REST calls with updates pushed by the realtime listeners, and
 * it also extends MigrationErrorView. Most presenter calls have a matching success and failure
 * callback. Failures carry an int code (comments, reports, blocking), a String message (user info,
 * nickname, tickets, like status, creating likes and reactions), or nothing (deleting a like,
 * loading blocked users). Each add…Listener call has a matching remove… call.
 */
package jp.co.melvabex.glay.livestreaming;

import java.util.List;

import jp.co.melvabex.glay.model.Reaction.ReactionData;
import jp.co.melvabex.glay.model.blockeduser.BlockData;
import jp.co.melvabex.glay.model.like.LikeData;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingData;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingUseTicketApiResponse;
import jp.co.melvabex.glay.model.livestreaming.Meta;
import jp.co.melvabex.glay.model.livestreaming.comment.CommentMessage;
import jp.co.melvabex.glay.model.user.GetUserApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;
import jp.co.melvabex.glay.view.MigrationErrorView;

/**
 * Ties the live player screen to LivePlayerPresenter: the stream, its permission and playback URL,
 * the user's nickname, comments, likes, reactions, blocks and reports, and the realtime listeners
 * of the stream's comment settings, counts, pinned comment and comments.
 */
public class LivePlayerContract {

    public interface View extends BaseView<Presenter>, MigrationErrorView {

        void showLiveStreamDetail(LiveStreamingData data);

        void showLiveCheckStatus(String status);

        /**
         * Permission is reported by which of two no-argument callbacks is called, not by a
         * boolean.
         */
        void liveStreamPermittedForCurrentUser();

        void liveStreamNotPermittedForCurrentUser();

        void showSecureURL(String url, Meta meta);

        void showSessionError();

        void setHalfLoading(boolean isVisible);

        void showUserInfo(GetUserApiResponse.Data data);

        void getUserInfoError(String error);

        void updateUserNicknameSuccess(String nickname);

        void updateUserNicknameFailure(String errorMsg);

        void sendCommentMessageSuccess();

        void sendCommentMessageFailure(int errorCode);

        void commentContainsNGWords();

        /**
         * commentAvailable, likeAvailable and reactionAvailable each take a boolean, so one method
         * both turns its feature on and off.
         */
        void commentAvailable(boolean isAvailable);

        /**
         * Added comments arrive one at a time with a hasMoreData flag; changed and removed ones
         * carry a position index as well.
         */
        void commentMessageAdded(CommentMessage commentMessage, boolean hasMoreData);

        void commentMessageChanged(int position, CommentMessage commentMessage);

        void commentMessageRemoved(int position, CommentMessage commentMessage);

        void commentMessageList(List<CommentMessage> commentMessageList);

        void showNoMoreCommentToLoad();

        void deleteCommentSuccess();

        void deleteCommentFailure(int errorCode);

        void updatePinnedComment(CommentMessage commentMessage);

        void hidePinnedComment();

        void useLiveStreamTicketSuccessful(LiveStreamingUseTicketApiResponse.Data data);

        void useLiveStreamTicketError(String error);

        void reportUserSuccessful();

        void reportUserFailure(int errorCode);

        void showLikeData(LikeData likeData);

        void showNoLikeData();

        void getLikeError(String error);

        void createLikeSuccess(LikeData likeData);

        void createLikeFailure(String error);

        void deleteLikeSuccess();

        void deleteLikeFailure();

        void likeAvailable(boolean isAvailable);

        void showLikeCount(int count);

        void reactionAvailable(boolean isAvailable);

        void updatedReactionCount(int totalReactionCount);

        void showCurrentReactionCount(int count);

        void createReactionSuccess(ReactionData reactionData);

        void createReactionFailure(String error);

        void getBlockedUserSuccess(List<BlockData> data);

        void getBlockedUserFailure();

        void blockUserSuccess(BlockData data);

        /**
         * Blocking and unblocking share this one failure callback, while their successes differ:
         * blockUserSuccess gets the BlockData, and unblockUserSuccess gets only the user id.
         */
        void blockUnBlockUserFailure(int errorCode);

        void unblockUserSuccess(int userId);
    }

    /** The first argument of each call is the session id (named as the presenter names it). */
    public interface Presenter extends BasePresenter {

        void getLiveStreamDetail(String liveStreamId, int userId, boolean isCheckStatusEnd);

        void checkLiveStreamPermission(String liveStreamId, int userId);

        void getSecureURL(String liveStreamId, int userId);

        void getUserInfo(String userId);

        void updateUserNickname(String userId, String nickname);

        void sendMessage(String liveStreamId, int streamIndex, int userId, CommentMessage message);

        void deleteComment(String streamId, int commentId);

        /**
         * Each listener attaches at a path given as a String; the matching remove calls take no
         * argument.
         */
        void addCommentConfigurationListener(String documentPath);

        void removeCommentConfigurationListener();

        void addPinnedCommentEventListener(String documentPath);

        void removePinnedCommentEventListener();

        void addCommentChildEventListener(String collectionPath);

        void loadMoreComments(String collectionPath);

        void removeCommentChildEventListener();

        /**
         * useLiveStreamTicket identifies the ticket by a String uuid rather than by the stream id.
         */
        void useLiveStreamTicket(String ticketUuid, int userId);

        void reportUser(String userId, int liveStreamId, String report, String reportMessage);

        /**
         * pageNumber here and blockedUserId in blockUser are boxed Integer, so they may be passed
         * as null, unlike the int id taken by unblockUser.
         */
        void getBlockedUsers(String userId, Integer pageNumber);

        void blockUser(String userId, Integer blockedUserId);

        void unblockUser(String userId, int blockedUserId);

        void getLikeStatus(String liveStreamId, int userId);

        /**
         * createLike names its target as a String, and its success returns the resulting LikeData.
         */
        void createLike(String liveStreamId, int userId, String likeTarget);

        void resetLike(String liveStreamId, int userId);

        void addLikeCountListener(String documentPath);

        void removeLikeCountListener();

        /**
         * createReaction takes a reactionId alongside the stream and user. Its success returns
         * ReactionData, while counts reach the view through updatedReactionCount and
         * showCurrentReactionCount instead.
         */
        void createReaction(String liveStreamId, int reactionId, int userId);

        void addReactionCountListener(String documentPath);

        void removeReactionCountListener();
    }
}
