/*
 * Connects the single title text view of a bio profile row to its holder field on bind, and sets
 * it back to null on unbind.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class BioProfileRecyclerViewAdapter$BioProfileViewHolder$$ViewBinder<T extends BioProfileRecyclerViewAdapter.BioProfileViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BioProfileRecyclerViewAdapter.BioProfileViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The view must exist under this id in the source; the quoted field name labels the error if
      // it does not.
      target.tvRecname = finder.findRequiredViewAsType(source, R.id.tvRecName, "field 'tvRecname'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A repeated unbind throws, because the target reference was already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvRecname = null;

      this.target = null;
    }
  }
}
