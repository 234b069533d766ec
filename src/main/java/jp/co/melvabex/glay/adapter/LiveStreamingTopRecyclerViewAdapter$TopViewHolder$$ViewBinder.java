/*
 * Wires the three view fields of a LiveStreamingTopRecyclerViewAdapter.TopViewHolder to views
 * found in a source, and later releases them. bind creates an InnerUnbinder, whose constructor
 * does the lookups, and unbind on that object clears the fields. unbind may run only once per
 * binder.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

/**
 * {@link LiveStreamingTopRecyclerViewAdapter.TopViewHolder} なクラスのBinderです。
 */
public class LiveStreamingTopRecyclerViewAdapter$TopViewHolder$$ViewBinder<T extends LiveStreamingTopRecyclerViewAdapter.TopViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /** The unbinder for the generated class. */
  protected static class InnerUnbinder<T extends LiveStreamingTopRecyclerViewAdapter.TopViewHolder> implements Unbinder {
    /** The holder whose views are bound. Cleared on unbind(). */
    protected T target;

    /**
     * The target is stored before the lookups so that unbind can reach the same holder later.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: the Finder must return a view of this id and type, and the quoted
      // field name is used in its error text.
      target.txtHeader = finder.findRequiredViewAsType(source, R.id.txtHeader, "field 'txtHeader'", TextView.class);
      target.rvLiveStream = finder.findRequiredViewAsType(source, R.id.rvLiveStream, "field 'rvLiveStream'", RecyclerView.class);
      target.txtNoData = finder.findRequiredViewAsType(source, R.id.txtNoData, "field 'txtNoData'", TextView.class);
    }

    @Override
    public void unbind() {
      // A second unbind finds target already null and fails here, instead of writing to a holder
      // that was already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtHeader = null;
      target.rvLiveStream = null;
      target.txtNoData = null;

      // Dropping the reference releases the holder and marks this binder as spent for the check
      // above.
      target = null;
    }
  }
}
