/*
 * Connects the five view fields of a RecommendsRecyclerViewAdapter.SimpleViewHolder to views in
 * its row and clears them later. The InnerUnbinder constructor does every lookup at once and
 * throws if any id is missing or has another type. unbind nulls the same five fields and then its
 * target, so a second call throws IllegalStateException.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class RecommendsRecyclerViewAdapter$SimpleViewHolder$$ViewBinder<T extends RecommendsRecyclerViewAdapter.SimpleViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RecommendsRecyclerViewAdapter.SimpleViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivRecommendImage = finder.findRequiredViewAsType(source, R.id.ivRecommendImage, "field 'ivRecommendImage'", ImageView.class);
      target.tvRecommendTitle = finder.findRequiredViewAsType(source, R.id.tvRecommendTitle, "field 'tvRecommendTitle'", TextView.class);
      target.llContainer = finder.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
      // ivPlayingIndicator is read from R.id.ivEquilizer, so the id and the field name differ.
      target.ivPlayingIndicator = finder.findRequiredViewAsType(source, R.id.ivEquilizer, "field 'ivPlayingIndicator'", ImageView.class);
      target.ivTicket = finder.findRequiredViewAsType(source, R.id.ivTicket, "field 'ivTicket'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means bindings were already cleared; this guard makes a repeated unbind fail
      // loudly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivRecommendImage = null;
      target.tvRecommendTitle = null;
      target.llContainer = null;
      target.ivPlayingIndicator = null;
      target.ivTicket = null;

      this.target = null;
    }
  }
}
