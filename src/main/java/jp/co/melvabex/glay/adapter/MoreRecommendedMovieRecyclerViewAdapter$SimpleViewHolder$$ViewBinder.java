/*
 * Connects the image, title and play icon fields of a
 * MoreRecommendedMovieRecyclerViewAdapter.SimpleViewHolder to views in a source, and releases them
 * again. Its InnerUnbinder does the required lookups when constructed and clears the fields on
 * unbind, which works only once.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

/**
 * {@link jp.co.melvabex.glay.adapter.MoreRecommendedMovieRecyclerViewAdapter.SimpleViewHolder} のBinder
 */
public class MoreRecommendedMovieRecyclerViewAdapter$SimpleViewHolder$$ViewBinder<T extends MoreRecommendedMovieRecyclerViewAdapter.SimpleViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /** The unbinder for the generated class. */
  protected static class InnerUnbinder<T extends MoreRecommendedMovieRecyclerViewAdapter.SimpleViewHolder> implements Unbinder {
    /** The holder whose views are bound. Cleared on unbind(). */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivGroupImage = finder.findRequiredViewAsType(source, R.id.ivGroupImage, "field 'ivGroupImage'", ImageView.class);
      // Field name and view id differ here (tvGrouptitle against tvGroupTitle, playIcon against
      // imgV_playIcon); the quoted text is the field name and serves only the error message.
      target.tvGrouptitle = finder.findRequiredViewAsType(source, R.id.tvGroupTitle, "field 'tvGrouptitle'", TextView.class);
      target.playIcon = finder.findRequiredViewAsType(source, R.id.imgV_playIcon, "field 'playIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
      // Fails on a repeated unbind, since target was cleared by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivGroupImage = null;
      target.tvGrouptitle = null;
      target.playIcon = null;

      // Releases the holder and arms the check above.
      target = null;
    }
  }
}
