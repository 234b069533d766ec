/*
 * Shows live-stream comments in a RecyclerView and hides the text of comments whose author appears
 * in a block list. One adapter-wide orientation flag picks either the landscape or the portrait
 * row layout for every row. Callers change the shared message list through the add, update, remove
 * and clear methods, and each of these sends its own RecyclerView notification. Both row holders
 * bind a comment the same way. They pick an icon by comparing the author id with
 * App.getHubsynchId(), turn the timestamp from seconds into milliseconds, and look the author up
 * in the block list. A long press sends the comment id, the author id and the block entry (or
 * null) to the listener.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.blockeduser.BlockData;
import jp.co.melvabex.glay.model.livestreaming.comment.CommentMessage;
import jp.co.melvabex.glay.utils.TimeUtils;

import timber.log.Timber;

public class CommentRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Called on a long press of a row. blockData is the block entry that matches the author, or
     * null when the author is not blocked.
     */
    public interface OnUserNameClickListener {
        void onUserNameClicked(Integer commentId, String hubsynchId, BlockData blockData);
    }

    /**
     * Held by reference, so add, remove and clear here also change the list object the caller
     * passed in.
     */
    private List<CommentMessage> messageList;
    /**
     * May be null, and isBlockedUser then treats nobody as blocked. addBlockedUser needs it to be
     * non-null.
     */
    private List<BlockData> blockedUserList;
    private Context context;
    /**
     * A single flag for all rows, so every position gets the same view type. It starts as
     * landscape until changedScreenOrientation is called.
     */
    private boolean isLandscape = true;
    private final OnUserNameClickListener listener;

    private static final int VIEW_TYPE_PORTRAIT = 0;
    private static final int VIEW_TYPE_LANDSCAPE = 1;

    public CommentRecyclerViewAdapter(Context context,
                                      List<CommentMessage> list,
                                      List<BlockData> blockedUserList, OnUserNameClickListener listener) {
        this.context = context;
        this.messageList = list;
        this.blockedUserList = blockedUserList;
        this.listener = listener;
    }

    /**
     * Replaces the list without any notification, so rows that are already bound keep their old
     * masking until they are bound again.
     */
    public void setBlockedUserList(List<BlockData> listAllBlocked) {
        this.blockedUserList = listAllBlocked;
    }

    /**
     * Redraws every row so that comments this user has already posted become masked.
     */
    public void addBlockedUser(BlockData userBlock) {
        blockedUserList.add(userBlock);
        notifyDataSetChanged();
    }

    /**
     * Swaps the whole list reference and redraws all rows.
     */
    public void updateMessage(List<CommentMessage> messageList) {
        this.messageList = messageList;
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place, which also empties the caller's list object.
     */
    public void clearMessageList() {
        messageList.clear();
        notifyDataSetChanged();
    }

    public int addNewComment(CommentMessage message, boolean isAddFirst) {
        // With 5 comments, appending gives position 5 and isAddFirst gives 0. The index is
        // returned so the caller can scroll to the new row.
        int position;
        if (isAddFirst) {
            position = 0;
        } else {
            position = messageList.size();
        }

        if (isAddFirst) {
            messageList.add(0, message);
        } else {
            messageList.add(message);
        }

        // A single-item insert notification lets RecyclerView animate only the new row.
        notifyItemInserted(position);

        return position;
    }

    public void updateMessage(int position, CommentMessage message) {
        try {
            // Matches rows by comment id. The new message is put back at the same index, so the
            // row stays where it was and only that index is redrawn.
            for (int index = 0; index < messageList.size(); index++) {
                CommentMessage commentMessage = messageList.get(index);
                if (commentMessage.getComment_id()
                        .equals(message.getComment_id())) {
                    messageList.remove(commentMessage);
                    messageList.add(index, message);

                    notifyItemChanged(index);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * contains() relies on CommentMessage.equals. Inside the loop, rows are matched by author id
     * plus timestamp instead of by comment id.
     */
    public void updateMessageWithoutPos(CommentMessage message) {
        if (messageList.contains(message)) {
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i).getHubsynch_id().equals(message.getHubsynch_id()) && messageList.get(i).getTimestamp().equals(message.getTimestamp())) {
                    messageList.set(i, message);
                    notifyItemChanged(i);
                }
            }
        }
    }

    public void removeMessage(CommentMessage message) {
        // Matches by comment id. notifyItemRemoved gets the index the comment had before it was
        // removed.
        for (int index = 0; index < messageList.size(); index++) {
            CommentMessage commentMessage = messageList.get(index);
            if (commentMessage.getComment_id()
                    .equals(message.getComment_id())) {
                messageList.remove(commentMessage);

                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Changing the flag changes getItemViewType for every position, and the full refresh makes
     * RecyclerView create holders of the new type.
     */
    public void changedScreenOrientation(boolean isLandscape) {
        this.isLandscape = isLandscape;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored because the view type depends only on the orientation flag.
        return isLandscape ? VIEW_TYPE_LANDSCAPE : VIEW_TYPE_PORTRAIT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Timber.d("LivePlayerFragment isLandscape:%s", isLandscape);
        if (viewType == VIEW_TYPE_LANDSCAPE) {
            View v = LayoutInflater.from(context).inflate(R.layout.comment_item_landscape, parent, false);
            return new LandCommentViewHolder(v, listener);
        } else {
            View v = LayoutInflater
                    .from(context).inflate(R.layout.comment_item, parent, false);
            return new CommentViewHolder(v, listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Picks the holder by its class, which matches the type that onCreateViewHolder created
        // for the current view type.
        if (holder instanceof LandCommentViewHolder) {
            LandCommentViewHolder landCommentViewHolder = (LandCommentViewHolder) holder;
            landCommentViewHolder.bind(messageList.get(position));
        } else {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            commentViewHolder.bind(messageList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Portrait row. Its child views are looked up once, when the holder is created.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUserImage;
        TextView txtName;
        TextView txtCommentTime;
        TextView txtMessage;
        OnUserNameClickListener listener;

        public CommentViewHolder(View view, OnUserNameClickListener listener) {
            super(view);
            imgUserImage = view.findViewById(R.id.imgUserImage);
            txtName = view.findViewById(R.id.txtName);
            txtCommentTime = view.findViewById(R.id.txtCommentTime);
            txtMessage = view.findViewById(R.id.txtMessage);
            this.listener = listener;
        }

        public void bind(CommentMessage commentMessage) {
            // The null check comes before equals, so a comment with no author id gets the "other"
            // icon and does not throw.
            imgUserImage.setImageResource(
                    (commentMessage.getHubsynch_id() != null) &&
                            commentMessage.getHubsynch_id()
                                    .equals(App.getHubsynchId()) ? R.drawable.ic_user_icon_me : R.drawable.ic_user_icon_other);
            txtName.setText(commentMessage.getUsername());
            // The timestamp is in seconds and TimeUtils takes milliseconds. For example,
            // 1,700,000,000 becomes 1,700,000,000,000.
            Long unixTime = commentMessage.getTimestamp() * 1000;
            txtCommentTime.setText(TimeUtils.getDateTimeString(unixTime));

            BlockData data = isBlockedUser(commentMessage.getHubsynch_id());
            if (data != null) {
                // block data != null means the comment's author is blocked
                txtMessage.setText(itemView.getResources().getString(R.string.message_blocked_user));
            } else {
                txtMessage.setText(commentMessage.getMessage());
            }

            // The listener is set again on every bind so a recycled view reports the comment it
            // shows now. The block entry is the one found at bind time.
            itemView.setOnLongClickListener(v -> {
                listener.onUserNameClicked(commentMessage.getComment_id(),
                        commentMessage.getHubsynch_id(), data);
                return true;
            });
        }
    }


    /**
     * Landscape row. It is inflated from the landscape layout, and its bind logic copies
     * CommentViewHolder, so a change to one should be made to the other as well.
     */
    public class LandCommentViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUserImage;
        TextView txtName;
        TextView txtCommentTime;
        TextView txtMessage;
        OnUserNameClickListener listener;

        public LandCommentViewHolder(View view, OnUserNameClickListener listener) {
            super(view);
            imgUserImage = view.findViewById(R.id.imgUserImage);
            txtName = view.findViewById(R.id.txtName);
            txtCommentTime = view.findViewById(R.id.txtCommentTime);
            txtMessage = view.findViewById(R.id.txtMessage);
            this.listener = listener;
        }

        public void bind(CommentMessage commentMessage) {
            imgUserImage.setImageResource(
                    (commentMessage.getHubsynch_id() != null) &&
                            commentMessage.getHubsynch_id()
                                    .equals(App.getHubsynchId()) ? R.drawable.ic_user_icon_me : R.drawable.ic_user_icon_other);
            txtName.setText(commentMessage.getUsername());
            Long unixTime = commentMessage.getTimestamp() * 1000;
            txtCommentTime.setText(TimeUtils.getDateTimeString(unixTime));

            BlockData data = isBlockedUser(commentMessage.getHubsynch_id());
            if (data != null) {
                // block data != null means the comment's author is blocked
                txtMessage.setText(itemView.getResources().getString(R.string.message_blocked_user));
            } else {
                txtMessage.setText(commentMessage.getMessage());
            }

            itemView.setOnLongClickListener(v -> {
                listener.onUserNameClicked(commentMessage.getComment_id(),
                        commentMessage.getHubsynch_id(), data);
                return true;
            });
        }
    }

    /**
     * Linear scan that returns the first entry whose getTo(), turned into a string, equals the id.
     * It returns null when the list is null, when nothing matches, or when hubsynchId is null,
     * since equals(null) is false.
     */
    private BlockData isBlockedUser(String hubsynchId) {
        if (blockedUserList == null)
            return null;

        BlockData blockData = null;
        for (BlockData userBlock : blockedUserList) {
            if (String.valueOf(userBlock.getTo())
                    .equals(hubsynchId)) {
                blockData = userBlock;
                break;
            }
        }

        return blockData;
    }

}
