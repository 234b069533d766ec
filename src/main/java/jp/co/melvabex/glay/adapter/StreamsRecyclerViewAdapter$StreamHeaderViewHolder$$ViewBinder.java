/*
 * Connects the header holder's description field to its tvDescription view, and clears the field
 * again on unbind.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class StreamsRecyclerViewAdapter$StreamHeaderViewHolder$$ViewBinder<T extends StreamsRecyclerViewAdapter.StreamHeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StreamsRecyclerViewAdapter.StreamHeaderViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The view is looked up as required and cast to TextView, and the quoted string names the
      // field in the error raised if it is missing.
      target.descriptionView = finder.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind is rejected because the first one already dropped the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.descriptionView = null;

      this.target = null;
    }
  }
}
