/*
 * Connects each field of a stream row holder to the view with the matching id in that row, and
 * sets every field back to null on unbind so the holder keeps no views.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class StreamsRecyclerViewAdapter$StreamsViewHolder$$ViewBinder<T extends StreamsRecyclerViewAdapter.StreamsViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StreamsRecyclerViewAdapter.StreamsViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed, so a missing id or a view of the wrong class stops
      // binding with an error that names the field.
      target.tvNo = finder.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      target.tvDuration = finder.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
      // Field and id names do not always agree: ivPlayingIndicator comes from ivEquilizer, and
      // dropDownView comes from ibDropDown.
      target.ivPlayingIndicator = finder.findRequiredViewAsType(source, R.id.ivEquilizer, "field 'ivPlayingIndicator'", ImageView.class);
      target.entityLabelView = finder.findRequiredViewAsType(source, R.id.tvEntityLabel, "field 'entityLabelView'", TextView.class);
      target.ivGroupImage = finder.findRequiredViewAsType(source, R.id.ivGroupImage, "field 'ivGroupImage'", ImageView.class);
      target.dropDownView = finder.findRequiredViewAsType(source, R.id.ibDropDown, "field 'dropDownView'", ImageButton.class);
      target.ivTicket = finder.findRequiredViewAsType(source, R.id.ivTicket, "field 'ivTicket'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvNo = null;
      target.tvTitle = null;
      target.tvDuration = null;
      target.ivPlayingIndicator = null;
      target.entityLabelView = null;
      target.ivGroupImage = null;
      target.dropDownView = null;
      target.ivTicket = null;

      // Setting target to null marks the bindings as cleared for the check above.
      this.target = null;
    }
  }
}
