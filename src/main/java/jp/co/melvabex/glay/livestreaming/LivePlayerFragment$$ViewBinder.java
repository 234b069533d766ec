/*
 * Connects the live player fragment to its layout. The constructor looks up forty-six views by id
 * from the source and stores them in the target's fields. It then attaches click handlers that
 * call onClickClose and onClickReload. unbind undoes those steps in the same order, clearing the
 * fields and listeners and then dropping the target, so it must follow a successful bind and may
 * run only once; a second call throws IllegalStateException.
 */
package jp.co.melvabex.glay.livestreaming;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import jp.co.melvabex.glay.ExpandableLayout;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.view.reaction.HeartLayout;

/**
 * bind does no work itself: the InnerUnbinder constructor performs every lookup, and the returned
 * object is the handle whose unbind releases them.
 */
public class LivePlayerFragment$$ViewBinder<T extends LivePlayerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LivePlayerFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind's null check uses it to detect a repeated
     * call.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the close click listener, since the fragment has no field for
     * this view.
     */
    private View viewImgClose;

    /**
     * Kept only so unbind can remove the reload click listener.
     */
    private View viewBtnReload;

    /**
     * If a required view is missing or has the wrong class, the Finder throws, and the target
     * keeps only the fields assigned before the failing line.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for the two click-only views at the end of the constructor.
      View view;
      target.videoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
      target.playerLoadingView = finder.findRequiredViewAsType(source, R.id.playerLoadingView, "field 'playerLoadingView'", ProgressBar.class);
      target.txtLiveLabel = finder.findRequiredViewAsType(source, R.id.txtLiveLabel, "field 'txtLiveLabel'", TextView.class);
      target.txtStreamerName = finder.findRequiredViewAsType(source, R.id.txtStreamerName, "field 'txtStreamerName'", TextView.class);
      target.chronometerElapsedTime = finder.findRequiredViewAsType(source, R.id.chronometerElapsedTime, "field 'chronometerElapsedTime'", Chronometer.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.txtLiveEnded = finder.findRequiredViewAsType(source, R.id.txtLiveEnded, "field 'txtLiveEnded'", TextView.class);
      // commentBg is looked up without a class argument, so any View type in the layout is
      // accepted.
      target.commentBg = finder.findRequiredView(source, R.id.commentBg, "field 'commentBg'");
      target.rvComment = finder.findRequiredViewAsType(source, R.id.rvComment, "field 'rvComment'", RecyclerView.class);
      target.txtChatAsPublic = finder.findRequiredViewAsType(source, R.id.txtChatAsPublic, "field 'txtChatAsPublic'", TextView.class);
      target.editChatMessage = finder.findRequiredViewAsType(source, R.id.editChatMessage, "field 'editChatMessage'", EditText.class);
      target.llChatAsPublic = finder.findRequiredViewAsType(source, R.id.llChatAsPublic, "field 'llChatAsPublic'", LinearLayout.class);
      target.sendMessageLayout = finder.findRequiredViewAsType(source, R.id.sendMessageLayout, "field 'sendMessageLayout'", RelativeLayout.class);
      target.llComment = finder.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", RelativeLayout.class);
      target.imgComment = finder.findRequiredViewAsType(source, R.id.imgComment, "field 'imgComment'", ImageView.class);
      target.txtCommentCharCount = finder.findRequiredViewAsType(source, R.id.txtCommentCharCount, "field 'txtCommentCharCount'", TextView.class);
      target.btnSend = finder.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
      target.imgCommentIcon = finder.findRequiredViewAsType(source, R.id.imgCommentIcon, "field 'imgCommentIcon'", ImageView.class);
      target.layoutQuickAction = finder.findRequiredViewAsType(source, R.id.layoutQuickAction, "field 'layoutQuickAction'", LinearLayout.class);
      target.tvSmile = finder.findRequiredViewAsType(source, R.id.tvSmile, "field 'tvSmile'", TextView.class);
      target.tvLoveEye = finder.findRequiredViewAsType(source, R.id.tvLoveEye, "field 'tvLoveEye'", TextView.class);
      target.tvWow = finder.findRequiredViewAsType(source, R.id.tvWow, "field 'tvWow'", TextView.class);
      target.tvSad = finder.findRequiredViewAsType(source, R.id.tvSad, "field 'tvSad'", TextView.class);
      target.tvLove = finder.findRequiredViewAsType(source, R.id.tvLove, "field 'tvLove'", TextView.class);
      target.tvLike = finder.findRequiredViewAsType(source, R.id.tvLike, "field 'tvLike'", TextView.class);
      target.tvClap = finder.findRequiredViewAsType(source, R.id.tvClap, "field 'tvClap'", TextView.class);
      target.tvCelebration = finder.findRequiredViewAsType(source, R.id.tvCelebration, "field 'tvCelebration'", TextView.class);
      target.statusView = finder.findRequiredViewAsType(source, R.id.statusView, "field 'statusView'", LinearLayout.class);
      target.imgLike = finder.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
      target.txtLikeLabel = finder.findRequiredViewAsType(source, R.id.txtLikeLabel, "field 'txtLikeLabel'", TextView.class);
      target.txtCommentOffPortrait = finder.findRequiredViewAsType(source, R.id.txtCommentOffPortrait, "field 'txtCommentOffPortrait'", TextView.class);
      target.txtCommentOffLandscape = finder.findRequiredViewAsType(source, R.id.txtCommentOffLandscape, "field 'txtCommentOffLandscape'", TextView.class);
      target.txtLikeCount = finder.findRequiredViewAsType(source, R.id.txtLikeCount, "field 'txtLikeCount'", TextView.class);
      target.imgKeyboard = finder.findRequiredViewAsType(source, R.id.imgKeyboard, "field 'imgKeyboard'", ImageView.class);
      target.imgScreenOrientation = finder.findRequiredViewAsType(source, R.id.imgScreenOrientation, "field 'imgScreenOrientation'", ImageView.class);
      // The field and the id differ: the view with id progressLoading is stored in loadingView.
      target.loadingView = finder.findRequiredViewAsType(source, R.id.progressLoading, "field 'loadingView'", LinearLayout.class);
      target.txtNoComment = finder.findRequiredViewAsType(source, R.id.txtNoComment, "field 'txtNoComment'", TextView.class);
      target.pinnedMessageLayout = finder.findRequiredViewAsType(source, R.id.pinnedMessageLayout, "field 'pinnedMessageLayout'", LinearLayout.class);
      target.txtPinnedMessage = finder.findRequiredViewAsType(source, R.id.txtPinnedMessage, "field 'txtPinnedMessage'", TextView.class);
      target.txtPinnedUserName = finder.findRequiredViewAsType(source, R.id.txtPinnedUserName, "field 'txtPinnedUserName'", TextView.class);
      target.expandableLayout = finder.findRequiredViewAsType(source, R.id.expandableLayout, "field 'expandableLayout'", ExpandableLayout.class);
      target.ivReaction = finder.findRequiredViewAsType(source, R.id.ivReaction, "field 'ivReaction'", ImageView.class);
      target.heartLayout = finder.findRequiredViewAsType(source, R.id.heartLayout, "field 'heartLayout'", HeartLayout.class);
      target.mediaRouteButton = finder.findRequiredViewAsType(source, R.id.mediaRouteButton, "field 'mediaRouteButton'", MediaRouteButton.class);
      target.txtConnectedCast = finder.findRequiredViewAsType(source, R.id.txtConnectedCast, "field 'txtConnectedCast'", TextView.class);
      target.imgQuality = finder.findRequiredViewAsType(source, R.id.imgQuality, "field 'imgQuality'", ImageView.class);
      // The description names the method rather than a field because this view is not stored on
      // the fragment; it only appears in the Finder's error if the id is absent.
      view = finder.findRequiredView(source, R.id.imgClose, "method 'onClickClose'");
      viewImgClose = view;
      // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not call
      // onClickClose twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // This uses the final constructor parameter, not this.target, so it would still reach
          // the fragment after unbind; removing the listener in unbind is what stops that.
          target.onClickClose();
        }
      });
      view = finder.findRequiredView(source, R.id.btnReload, "method 'onClickReload'");
      viewBtnReload = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickReload();
        }
      });
    }

    /**
     * Nulls every field the constructor set, so the fragment stops holding the views once they are
     * released.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are cleared in the same order they were bound; a field added to the constructor
      // needs a matching line here.
      target.videoView = null;
      target.playerLoadingView = null;
      target.txtLiveLabel = null;
      target.txtStreamerName = null;
      target.chronometerElapsedTime = null;
      target.reloadLayout = null;
      target.txtLiveEnded = null;
      target.commentBg = null;
      target.rvComment = null;
      target.txtChatAsPublic = null;
      target.editChatMessage = null;
      target.llChatAsPublic = null;
      target.sendMessageLayout = null;
      target.llComment = null;
      target.imgComment = null;
      target.txtCommentCharCount = null;
      target.btnSend = null;
      target.imgCommentIcon = null;
      target.layoutQuickAction = null;
      target.tvSmile = null;
      target.tvLoveEye = null;
      target.tvWow = null;
      target.tvSad = null;
      target.tvLove = null;
      target.tvLike = null;
      target.tvClap = null;
      target.tvCelebration = null;
      target.statusView = null;
      target.imgLike = null;
      target.txtLikeLabel = null;
      target.txtCommentOffPortrait = null;
      target.txtCommentOffLandscape = null;
      target.txtLikeCount = null;
      target.imgKeyboard = null;
      target.imgScreenOrientation = null;
      target.loadingView = null;
      target.txtNoComment = null;
      target.pinnedMessageLayout = null;
      target.txtPinnedMessage = null;
      target.txtPinnedUserName = null;
      target.expandableLayout = null;
      target.ivReaction = null;
      target.heartLayout = null;
      target.mediaRouteButton = null;
      target.txtConnectedCast = null;
      target.imgQuality = null;

      // Listeners are detached before the references are dropped, because the views may outlive
      // the binding and a lingering listener would still call the fragment.
      viewImgClose.setOnClickListener(null);
      viewImgClose = null;
      viewBtnReload.setOnClickListener(null);
      viewBtnReload = null;

      // Clearing target last makes any later unbind fail the IllegalStateException check above.
      this.target = null;
    }
  }
}
