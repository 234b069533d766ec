/*
 * Fills the four view fields of CurrentRecommendMusicViewHolder by resource id when ButterKnife
 * binds the holder, and clears them again on unbind. bind returns an InnerUnbinder, whose
 * constructor does all the lookups. unbind sets each field and the stored target to null. A second
 * unbind throws IllegalStateException because the target is already gone.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class CurrentRecommendMusicRecyclerViewAdapter$CurrentRecommendMusicViewHolder$$ViewBinder<T extends CurrentRecommendMusicRecyclerViewAdapter.CurrentRecommendMusicViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CurrentRecommendMusicRecyclerViewAdapter.CurrentRecommendMusicViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the view is missing or has the wrong type, and the quoted
      // text names the field in that error.
      target.tvNo = finder.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      target.tvDuration = finder.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
      // The field name differs from the id. The indicator comes from R.id.ivEquilizer.
      target.ivPlayingIndicator = finder.findRequiredViewAsType(source, R.id.ivEquilizer, "field 'ivPlayingIndicator'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvNo = null;
      target.tvTitle = null;
      target.tvDuration = null;
      target.ivPlayingIndicator = null;

      // Clearing the target is how a repeated unbind gets detected.
      this.target = null;
    }
  }
}
