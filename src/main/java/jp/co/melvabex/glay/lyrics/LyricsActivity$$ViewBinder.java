/*
 * Connects a LyricsActivity to its layout: each required view is looked up by resource ID in the
 * given source, cast to its field's type and stored on the activity, and clicks on the close image
 * go to onClickClose. The returned unbinder keeps the activity and the close view so that unbind
 * can null every bound field and detach the listener.
 */
package jp.co.melvabex.glay.lyrics;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

/**
 * bind does no lookups itself; all of them happen in the InnerUnbinder constructor, so the views
 * must already exist in source when bind is called.
 */
public class LyricsActivity$$ViewBinder<T extends LyricsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new LyricsActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LyricsActivity> implements Unbinder {
    protected T target;

    // Close button view, kept to clear its click listener on unbind
    private View viewImgClose;

    /**
     * Every lookup is required, so a missing ID or a wrong view type fails here instead of leaving
     * a null field; the description string only labels that failure.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.imgBlurBackground = finder.findRequiredViewAsType(source, R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
      target.txtLyrics = finder.findRequiredViewAsType(source, R.id.txtLyrics, "field 'txtLyrics'", TextView.class);
      target.txtNoLyrics = finder.findRequiredViewAsType(source, R.id.txtNoLyrics, "field 'txtNoLyrics'", TextView.class);
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onClickClose'");
      target.imgClose = (ImageView) finder.castView(view, R.id.imgClose, "field 'imgClose'");
      viewImgClose = view;
      // The debouncing wrapper passes clicks to doClick, which closes the activity through
      // onClickClose.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClickClose();
        }
      });
      target.progressMini = finder.findRequiredViewAsType(source, R.id.progressMini, "field 'progressMini'", ProgressBar.class);
      target.topLayout = finder.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
      target.mainLayout = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call fails loudly instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgBlurBackground = null;
      target.txtLyrics = null;
      target.txtNoLyrics = null;
      target.txtTitle = null;
      target.imgClose = null;
      target.progressMini = null;
      target.topLayout = null;
      target.mainLayout = null;

      viewImgClose.setOnClickListener(null);
      viewImgClose = null;

      this.target = null;
    }
  }
}
