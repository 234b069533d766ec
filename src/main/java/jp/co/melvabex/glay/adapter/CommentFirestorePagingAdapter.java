/*
 * Shows live-stream comments paged from Firestore through FirebaseUI, in a portrait or landscape
 * row layout chosen by one adapter-wide flag. Both holders bind the same way: rows without a
 * hubsynch_id are hidden, the viewer's own comments get the "me" icon, and messages from users in
 * the blocked list are replaced by a fixed string. A long press on a row passes its hubsynch_id
 * and its block entry, or null, to the listener. Changing orientation or adding a blocked user
 * redraws every row.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.blockeduser.BlockData;
import jp.co.melvabex.glay.model.livestreaming.comment.CommentMessage;
import jp.co.melvabex.glay.utils.TimeUtils;

import timber.log.Timber;

public class CommentFirestorePagingAdapter extends FirestorePagingAdapter<CommentMessage, RecyclerView.ViewHolder> {

    private static final String TAG = "FirestorePagingAdapter";

    private static final int VIEW_TYPE_PORTRAIT = 0;
    private static final int VIEW_TYPE_LANDSCAPE = 1;

    private Context context;
    private OnUserNameClickListener listener;
    /**
     * May be null, in which case isBlockedUser treats nobody as blocked, but addBlockedUser needs
     * a non-null list that accepts add.
     */
    private List<BlockData> blockedUserList;
    private boolean isLandscape = false;

    public interface OnUserNameClickListener {
        void onUserNameClicked(@NonNull String hubsynch_id, @Nullable BlockData blockData);
    }

    public CommentFirestorePagingAdapter(@NonNull FirestorePagingOptions<CommentMessage> options,
                                         Context context, List<BlockData> blockedUserList,
                                         OnUserNameClickListener listener) {
        super(options);
        this.context = context;
        this.blockedUserList = blockedUserList;
        this.listener = listener;
    }

    /**
     * Swaps the list without a refresh, so rows already on screen keep their text until they are
     * bound again.
     */
    public void setBlockedUserList(List<BlockData> blockedUserList) {
        this.blockedUserList = blockedUserList;
    }

    public void addBlockedUser(BlockData blockedData) {
        blockedUserList.add(blockedData);
        notifyDataSetChanged();
    }

    /**
     * Every row shares one view type, so the full refresh makes the RecyclerView create holders
     * with the new layout.
     */
    public void changedScreenOrientation(boolean isLandscape) {
        this.isLandscape = isLandscape;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored: all rows get the same type from the current flag.
        return this.isLandscape ? VIEW_TYPE_LANDSCAPE : VIEW_TYPE_PORTRAIT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LANDSCAPE) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.comment_item_landscape, parent, false);
            return new LandCommentViewHolder(view, this.listener);
        } else {
            View view = LayoutInflater.from(this.context).inflate(R.layout.comment_item, parent, false);
            return new CommentViewHolder(view, this.listener);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull CommentMessage model) {
        // Any holder that is not landscape is cast to CommentViewHolder, which holds as long as
        // onCreateViewHolder only makes these two kinds.
        if (holder instanceof LandCommentViewHolder) {
            ((LandCommentViewHolder) holder).bind(model);
        } else {
            ((CommentViewHolder) holder).bind(model);
        }

    }

    @Override
    protected void onLoadingStateChanged(@NonNull LoadingState state) {
        Timber.d("FirestorePagingAdapter:onLoadingStateChanged:" + state);
        // Only ERROR triggers an action; other states are only logged.
        switch (state) {
            case ERROR:
                retry();
                break;
        }
    }

    @Override
    protected void onError(@NonNull Exception e) {
        Timber.e("FirestorePagingAdapter:" + e.getMessage());
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        ImageView imgUserImage;
        TextView txtName;
        TextView txtCommentTime;
        TextView txtMessage;
        OnUserNameClickListener listener;

        public CommentViewHolder(View itemView, OnUserNameClickListener listener) {
            super(itemView);
            imgUserImage = itemView.findViewById(R.id.imgUserImage);
            txtName = itemView.findViewById(R.id.txtName);
            txtCommentTime = itemView.findViewById(R.id.txtCommentTime);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            this.listener = listener;
        }

        /**
         * Rows whose comment has no hubsynch_id are hidden and return early, before any text or
         * long-press listener is set.
         */
        public void bind(CommentMessage model) {
            if (model.getHubsynch_id() == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            imgUserImage.setImageResource(model.getHubsynch_id() != null && model.getHubsynch_id().equals(App.getHubsynchId()) ? R.drawable.ic_user_icon_me : R.drawable.ic_user_icon_other);
            txtName.setText(model.getUsername());
            // Multiplies by 1000 before formatting, so a stored 90 is passed to TimeUtils as
            // 90000.
            Long timestamp = model.getTimestamp() * 1000L;
            txtCommentTime.setText(TimeUtils.getDateTimeString(timestamp));
            // The block entry is looked up once and captured by the long-press lambda, so later
            // list changes reach it only after the row is bound again.
            BlockData blockData = isBlockedUser(model.getHubsynch_id());
            if (blockData != null) {
                txtMessage.setText(itemView.getResources().getString(R.string.message_blocked_user));
            } else {
                txtMessage.setText(model.getMessage());
            }
            itemView.setOnLongClickListener(view -> {
                listener.onUserNameClicked(model.getHubsynch_id(), blockData);
                return true;
            });
            // Set visible last so a recycled view hidden for an earlier comment without an id
            // shows again.
            itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds exactly like CommentViewHolder, only against the landscape layout; both bind methods
     * need the same changes so the two orientations show the same content.
     */
    public class LandCommentViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUserImage;
        TextView txtName;
        TextView txtCommentTime;
        TextView txtMessage;
        OnUserNameClickListener listener;

        public LandCommentViewHolder(View itemView, OnUserNameClickListener listener) {
            super(itemView);
            imgUserImage = itemView.findViewById(R.id.imgUserImage);
            txtName = itemView.findViewById(R.id.txtName);
            txtCommentTime = itemView.findViewById(R.id.txtCommentTime);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            this.listener = listener;
        }

        public void bind(CommentMessage model) {
            if (model.getHubsynch_id() == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            imgUserImage.setImageResource(model.getHubsynch_id() != null && model.getHubsynch_id().equals(App.getHubsynchId()) ? R.drawable.ic_user_icon_me : R.drawable.ic_user_icon_other);
            txtName.setText(model.getUsername());
            Long timestamp = model.getTimestamp() * 1000L;
            txtCommentTime.setText(TimeUtils.getDateTimeString(timestamp));
            BlockData blockData = isBlockedUser(model.getHubsynch_id());
            if (blockData != null) {
                txtMessage.setText(itemView.getResources().getString(R.string.message_blocked_user));
            } else {
                txtMessage.setText(model.getMessage());
            }
            itemView.setOnLongClickListener(view -> {
                listener.onUserNameClicked(model.getHubsynch_id(), blockData);
                return true;
            });
            itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the first entry whose getTo() value, turned into text with String.valueOf, equals
     * the given id, so a value of 42 matches "42". It returns null for a null list or when nothing
     * matches, and a null id matches nothing.
     */
    private BlockData isBlockedUser(String hubsynch_id) {
        if (this.blockedUserList == null) {
            return null;
        }
        for (BlockData blockData :
                this.blockedUserList) {
            if (String.valueOf(blockData.getTo()).equals(hubsynch_id)) {
                return blockData;
            }
        }
        return null;
    }

    @Override
    public void onCurrentListChanged(@Nullable PagedList<DocumentSnapshot> previousList, @Nullable PagedList<DocumentSnapshot> currentList) {
        super.onCurrentListChanged(previousList, currentList);
    }


}
