/*
 * Binds the disco top row's type text and divider line to their views by id, and clears them
 * again. bind returns an InnerUnbinder whose constructor fills both fields. unbind nulls them once
 * and throws if called a second time.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class DiscoTopRecyclerViewAdapter$DiscoTopViewHolder$$ViewBinder<T extends DiscoTopRecyclerViewAdapter.DiscoTopViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DiscoTopRecyclerViewAdapter.DiscoTopViewHolder>
      implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.txtType =
          finder.findRequiredViewAsType(source, R.id.txtType, "field 'txtType'", TextView.class);
      // The divider is looked up as a plain View with no type check; the adapter only changes its
      // visibility.
      target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      target.txtType = null;
      target.line = null;

      this.target = null;
    }
  }
}
