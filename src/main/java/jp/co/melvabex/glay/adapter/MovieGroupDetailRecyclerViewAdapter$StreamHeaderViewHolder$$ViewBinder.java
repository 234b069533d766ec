/*
 * Finds the header row's three text views (title, description, author) by resource id in the given
 * source and stores them on the holder. It sets them back to null on unbind. bind does all lookups
 * in the returned InnerUnbinder's constructor. The unbinder keeps the holder until its first
 * unbind.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class MovieGroupDetailRecyclerViewAdapter$StreamHeaderViewHolder$$ViewBinder<T extends MovieGroupDetailRecyclerViewAdapter.StreamHeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MovieGroupDetailRecyclerViewAdapter.StreamHeaderViewHolder> implements Unbinder {

    protected T target;

    /**
     * Each lookup is required and typed, so a missing view or a view of another class fails here,
     * before any header text is set.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

        target.groupTitleView = finder.findRequiredViewAsType(source, R.id.tvGroupTitle, "field 'groupTitleView'", TextView.class);

        target.descriptionView = finder.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionView'", TextView.class);

        target.authorView = finder.findRequiredViewAsType(source, R.id.tvAuthor, "field 'authorView'", TextView.class);

    }

    @Override
    public void unbind() {
        // target is null only after a previous unbind, so a second unbind throws instead of
        // silently doing nothing.
        if (this.target == null) {
        	throw new IllegalStateException("Bindings already cleared.");
        }

        this.target.groupTitleView = null;

        this.target.descriptionView = null;

        this.target.authorView = null;


        this.target = null;
    }
  }
}
