/*
 * Binds the progress container, progress bar and loading text of a
 * MoreRecommendedMovieRecyclerViewAdapter.LoadingViewHolder from a source, and later clears them.
 * bind returns an InnerUnbinder that performs the three required lookups in its constructor.
 * Calling unbind nulls the fields and the holder reference, and a second call throws.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

/**
 * {@link jp.co.melvabex.glay.adapter.MoreRecommendedMovieRecyclerViewAdapter.LoadingViewHolder} のBinder
 */
public class MoreRecommendedMovieRecyclerViewAdapter$LoadingViewHolder$$ViewBinder<T extends MoreRecommendedMovieRecyclerViewAdapter.LoadingViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /** The unbinder for the generated class. */
  protected static class InnerUnbinder<T extends MoreRecommendedMovieRecyclerViewAdapter.LoadingViewHolder> implements Unbinder {
    /** The holder whose views are bound. Cleared on unbind(). */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // Stored first so that unbind later clears the same holder these lookups fill.
      this.target = target;

      // Every view is required: a missing id or a view of another type makes the lookup fail,
      // naming the field in the message.
      target.llProgressLoading = finder.findRequiredViewAsType(source, R.id.llProgressLoading, "field 'llProgressLoading'", LinearLayout.class);
      target.listProgress = finder.findRequiredViewAsType(source, R.id.listProgress, "field 'listProgress'", ProgressBar.class);
      target.tvLoading = finder.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
    }

    @Override
    public void unbind() {
      // Guards against a second unbind, which would otherwise write through a null holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llProgressLoading = null;
      target.listProgress = null;
      target.tvLoading = null;

      // Clearing target is what makes the guard above trip on repeated calls.
      target = null;
    }
  }
}
