/*
 * Wires the link text view and the divider of one link row holder to its fields, and clears them
 * again. bind creates an InnerUnbinder whose constructor finds both views by id and assigns them.
 * unbind nulls both fields and then its target.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class AppsLinksItemRecyclerViewAdapter$MyViewHolder$$ViewBinder<T extends AppsLinksItemRecyclerViewAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AppsLinksItemRecyclerViewAdapter.MyViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.appLink = finder.findRequiredViewAsType(source, R.id.tvAppLink, "field 'appLink'", TextView.class);
      target.dividerView = finder.findRequiredView(source, R.id.dividerView, "field 'dividerView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind again throws, because the first call already cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.appLink = null;
      target.dividerView = null;

      this.target = null;
    }
  }
}
