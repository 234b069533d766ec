/*
 * Connects the six view fields of a RecommendedMovieRecyclerViewAdapter.SimpleViewHolder to views
 * in its row, and later releases them. bind returns an InnerUnbinder whose constructor does every
 * lookup at once, so the holder's fields are filled by the time bind returns. unbind clears the
 * same six fields and then drops its own target.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class RecommendedMovieRecyclerViewAdapter$SimpleViewHolder$$ViewBinder<T extends RecommendedMovieRecyclerViewAdapter.SimpleViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RecommendedMovieRecyclerViewAdapter.SimpleViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup throws when the id is absent or the view is of another type; the quoted
      // field name appears in that error message.
      target.ivGroupImage = finder.findRequiredViewAsType(source, R.id.ivGroupImage, "field 'ivGroupImage'", ImageView.class);
      // The id and the field name differ here: equilizerView is filled from R.id.ivEquilizer.
      target.equilizerView = finder.findRequiredViewAsType(source, R.id.ivEquilizer, "field 'equilizerView'", ImageView.class);
      target.tvGrouptitle = finder.findRequiredViewAsType(source, R.id.tvGroupTitle, "field 'tvGrouptitle'", TextView.class);
      target.llContainer = finder.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
      target.tvSeeMore = finder.findRequiredViewAsType(source, R.id.tvSeeMore, "field 'tvSeeMore'", TextView.class);
      target.ivTicket = finder.findRequiredViewAsType(source, R.id.ivTicket, "field 'ivTicket'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails with IllegalStateException
      // instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivGroupImage = null;
      target.equilizerView = null;
      target.tvGrouptitle = null;
      target.llContainer = null;
      target.tvSeeMore = null;
      target.ivTicket = null;

      this.target = null;
    }
  }
}
