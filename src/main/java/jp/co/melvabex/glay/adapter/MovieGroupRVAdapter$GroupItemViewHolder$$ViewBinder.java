/*
 * Links the five views of a movie-group card (container, cover image, progress bar, title and "see
 * more" layout) to the group holder by resource id. It resets them to null when the binding is
 * released. bind builds an InnerUnbinder that does every lookup in its constructor and remembers
 * the holder. Its unbind clears the same fields and then the holder, so bindings can be cleared
 * once. Both the adapter's binding code and the holder's own bind rely on these fields being set
 * first, since they toggle the container and "see more" visibility directly.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class MovieGroupRVAdapter$GroupItemViewHolder$$ViewBinder<T extends MovieGroupRVAdapter.GroupItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MovieGroupRVAdapter.GroupItemViewHolder> implements Unbinder {

    protected T target;

    /**
     * Required lookups fail at once on a missing view or a view of the wrong type. A half-filled
     * holder never reaches the binding code.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

        target.groupItemContainerView = finder.findRequiredViewAsType(source, R.id.groupItemContainer, "field 'groupItemContainerView'", FrameLayout.class);

        target.movieCoverView = finder.findRequiredViewAsType(source, R.id.ivMovieCover, "field 'movieCoverView'", ImageView.class);

        target.progressBarMovie = finder.findRequiredViewAsType(source, R.id.progressBarMovie, "field 'progressBarMovie'", ProgressBar.class);

        target.groupTitleView = finder.findRequiredViewAsType(source, R.id.tvGroupTitle, "field 'groupTitleView'", TextView.class);

        // The "see more" layout is a RelativeLayout, matching the field's declared type.
        target.seeMoreItemView = finder.findRequiredViewAsType(source, R.id.seeMoreLayout, "field 'seeMoreItemView'", RelativeLayout.class);

    }

    @Override
    public void unbind() {
        // target is null after the first unbind, so a repeat call throws.
        if (this.target == null) {
        	throw new IllegalStateException("Bindings already cleared.");
        }

        this.target.groupItemContainerView = null;

        this.target.movieCoverView = null;

        this.target.progressBarMovie = null;

        this.target.groupTitleView = null;

        this.target.seeMoreItemView = null;


        // Dropping the holder last keeps the field resets above working.
        this.target = null;
    }
  }
}
