/*
 * Connects the name text view of a bio list row to its holder field, and nulls it and the holder
 * reference again when unbind runs.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class BioRecyclerViewAdapter$BioViewHolder$$ViewBinder<T extends BioRecyclerViewAdapter.BioViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BioRecyclerViewAdapter.BioViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.bioName = finder.findRequiredViewAsType(source, R.id.bio_name, "field 'bioName'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Any call after the first throws, because the target has already been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.bioName = null;

      this.target = null;
    }
  }
}
