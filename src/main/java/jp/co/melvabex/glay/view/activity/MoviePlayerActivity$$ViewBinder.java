/*
 * Binds the movie player layout's views onto a MoviePlayerActivity, wires its reload button, and
 * later undoes both. bind creates an InnerUnbinder whose constructor looks up each required view
 * by id, assigns it to the matching target field and attaches a debounced click listener that
 * calls reloadMovie. unbind clears the same fields and the listener, and may run only once per
 * binding.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.livestreamingvideosample.ui.NewEMVideoView;

public class MoviePlayerActivity$$ViewBinder<T extends MoviePlayerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MoviePlayerActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener, since the reload button has no field on
     * the target.
     */
    private View btnReloadView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.emVideoView = finder.findRequiredViewAsType(source, R.id.streamingVideo, "field 'emVideoView'", NewEMVideoView.class);
      target.repeatLayout = finder.findRequiredViewAsType(source, R.id.repeatLayout, "field 'repeatLayout'", LinearLayout.class);
      target.btnRepeatOff = finder.findRequiredViewAsType(source, R.id.btnRepeatOff, "field 'btnRepeatOff'", ImageButton.class);
      target.btnRepeatOne = finder.findRequiredViewAsType(source, R.id.btnRepeatOne, "field 'btnRepeatOne'", ImageButton.class);
      target.btnRepeatAll = finder.findRequiredViewAsType(source, R.id.btnRepeatAll, "field 'btnRepeatAll'", ImageButton.class);
      target.reloadLayoutView = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayoutView'", LinearLayout.class);
      // Looked up as a plain View because only its click handler is needed, not a typed field.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadMovie'");
      btnReloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView) {
          target.reloadMovie();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws rather than touching fields that were
      // already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.emVideoView = null;
      target.repeatLayout = null;
      target.btnRepeatOff = null;
      target.btnRepeatOne = null;
      target.btnRepeatAll = null;
      target.reloadLayoutView = null;

      btnReloadView.setOnClickListener(null);
      btnReloadView = null;

      this.target = null;
    }
  }
}
