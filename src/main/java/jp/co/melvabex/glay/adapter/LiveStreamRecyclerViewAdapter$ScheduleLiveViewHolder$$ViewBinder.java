/*
 * Binds and unbinds the four views of a ScheduleLiveViewHolder: bind returns an InnerUnbinder
 * whose constructor finds the image, name, schedule text and overlay layout in the given source,
 * and whose unbind nulls them and the holder reference, refusing a second call with
 * IllegalStateException.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

/**
 * Binds the views of {@link LiveStreamRecyclerViewAdapter.ScheduleLiveViewHolder}.
 */
public class LiveStreamRecyclerViewAdapter$ScheduleLiveViewHolder$$ViewBinder<T extends jp.co.melvabex.glay.adapter.LiveStreamRecyclerViewAdapter.ScheduleLiveViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.adapter.LiveStreamRecyclerViewAdapter.ScheduleLiveViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The ids imgStreamer and txtStreamerName are the same ones the current-stream row uses, so
      // both row layouts must define them with these view types; llScheduleOverlay must be a
      // LinearLayout or the lookup fails.
      target.imgStreamer = finder.findRequiredViewAsType(source, R.id.imgStreamer, "field 'imgStreamer'", ImageView.class);
      target.txtStreamerName = finder.findRequiredViewAsType(source, R.id.txtStreamerName, "field 'txtStreamerName'", TextView.class);
      target.txtSchedule = finder.findRequiredViewAsType(source, R.id.txtSchedule, "field 'txtSchedule'", TextView.class);
      target.llScheduleOverlay = finder.findRequiredViewAsType(source, R.id.llScheduleOverlay, "field 'llScheduleOverlay'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgStreamer = null;
      target.txtStreamerName = null;
      target.txtSchedule = null;
      target.llScheduleOverlay = null;

      this.target = null;
    }
  }
}
