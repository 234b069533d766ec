/*
 * Connects ivRecommendImage and tvRecommendTitle of a RecommendsListAdapter.RecommendsViewHolder
 * to views in its row, and clears them later. The InnerUnbinder constructor does both lookups at
 * once and throws if either id is missing or has another view type. unbind nulls both fields and
 * its target, so a second call throws IllegalStateException.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class RecommendsListAdapter$RecommendsViewHolder$$ViewBinder<T extends RecommendsListAdapter.RecommendsViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RecommendsListAdapter.RecommendsViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field name only labels the error raised when the lookup fails.
      target.ivRecommendImage = finder.findRequiredViewAsType(source, R.id.ivRecommendImage, "field 'ivRecommendImage'", ImageView.class);
      target.tvRecommendTitle = finder.findRequiredViewAsType(source, R.id.tvRecommendTitle, "field 'tvRecommendTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivRecommendImage = null;
      target.tvRecommendTitle = null;

      this.target = null;
    }
  }
}
