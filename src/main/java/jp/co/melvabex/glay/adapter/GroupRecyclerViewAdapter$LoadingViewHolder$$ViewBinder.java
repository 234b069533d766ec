/*
 * Binds the loading footer holder's three fields (the progress container, the progress bar and the
 * loading text) to views found by id in the source, and clears them again. bind returns an
 * InnerUnbinder whose constructor fills the fields. findRequiredViewAsType takes the field name
 * for its error message when a view is missing or has another type. unbind nulls the fields and
 * the holder reference.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class GroupRecyclerViewAdapter$LoadingViewHolder$$ViewBinder<T extends GroupRecyclerViewAdapter.LoadingViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GroupRecyclerViewAdapter.LoadingViewHolder>
      implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.llProgressLoading =
          finder.findRequiredViewAsType(source, R.id.llProgressLoading, "field 'llProgressLoading'",
              LinearLayout.class);
      target.listProgress =
          finder.findRequiredViewAsType(source, R.id.listProgress, "field 'listProgress'",
              ProgressBar.class);
      target.tvLoading =
          finder.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class
          );
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of silently
      // passing.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      target.llProgressLoading = null;
      target.listProgress = null;
      target.tvLoading = null;

      this.target = null;
    }
  }
}
