/*
 * Wires the views of one header row holder to its fields and later releases them. bind hands back
 * an InnerUnbinder, and its constructor finds each view by resource id in the source and stores it
 * in the holder. unbind sets those same fields to null and then drops its own reference to the
 * holder.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class AppsLinkHeaderRecyclerViewAdapter$MyViewHolder$$ViewBinder<T extends AppsLinkHeaderRecyclerViewAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AppsLinkHeaderRecyclerViewAdapter.MyViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup expects the id to exist in the source, and the quoted field name
      // labels the failure when the view is missing or has another type.
      target.imageAppIcon = finder.findRequiredViewAsType(source, R.id.imgAppIcon, "field 'imageAppIcon'", ImageView.class);
      target.appTitle = finder.findRequiredViewAsType(source, R.id.tvappTitle, "field 'appTitle'", TextView.class);
      target.appDataListRecyclerView = finder.findRequiredViewAsType(source, R.id.rvAppDataList, "field 'appDataListRecyclerView'", RecyclerView.class);
      target.dividerView = finder.findRequiredView(source, R.id.dividerView, "field 'dividerView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds the target already cleared and throws, so each unbinder can release
      // its holder only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imageAppIcon = null;
      target.appTitle = null;
      target.appDataListRecyclerView = null;
      target.dividerView = null;

      this.target = null;
    }
  }
}
