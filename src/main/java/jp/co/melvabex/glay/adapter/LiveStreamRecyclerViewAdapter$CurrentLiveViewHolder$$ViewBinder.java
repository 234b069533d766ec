/*
 * Binds and unbinds the two views of a CurrentLiveViewHolder. bind creates an InnerUnbinder that
 * looks both views up at once; its unbind nulls them and the stored holder, and a second unbind
 * throws IllegalStateException.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

/**
 * Binds the views of {@link LiveStreamRecyclerViewAdapter.CurrentLiveViewHolder}.
 */
public class LiveStreamRecyclerViewAdapter$CurrentLiveViewHolder$$ViewBinder<T extends jp.co.melvabex.glay.adapter.LiveStreamRecyclerViewAdapter.CurrentLiveViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the holder only until unbind; the null check in unbind depends on this field being
   * cleared last.
   */
  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.adapter.LiveStreamRecyclerViewAdapter.CurrentLiveViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.imgStreamer = finder.findRequiredViewAsType(source, R.id.imgStreamer, "field 'imgStreamer'", ImageView.class);
      // The holder field txtLiveStreamName is filled from the view with id txtStreamerName; the
      // description string carries the field name, not the id.
      target.txtLiveStreamName = finder.findRequiredViewAsType(source, R.id.txtStreamerName, "field 'txtLiveStreamName'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgStreamer = null;
      target.txtLiveStreamName = null;

      this.target = null;
    }
  }
}
