/*
 * Binds the two views of a BookDetailsViewHolder from a source view and later releases them. bind
 * hands the finder, holder and source to an InnerUnbinder. Its constructor looks up imgPages and
 * progressBar by id as required, typed views and stores them in the holder. unbind nulls both
 * fields and then its own target.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

import uk.co.senab.photoview.PhotoView;

public class BookDetailsRecyclerViewAdapter$BookDetailsViewHolder$$ViewBinder<T extends BookDetailsRecyclerViewAdapter.BookDetailsViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BookDetailsRecyclerViewAdapter.BookDetailsViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.imgPages = finder.findRequiredViewAsType(source, R.id.imgPages, "field 'imgPages'", PhotoView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because target is nulled at the end, a second unbind lands here and fails.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgPages = null;
      target.progressBar = null;

      this.target = null;
    }
  }
}
