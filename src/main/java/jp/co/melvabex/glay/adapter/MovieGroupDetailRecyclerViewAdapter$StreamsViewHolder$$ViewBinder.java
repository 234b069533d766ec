/*
 * Attaches the eight views of one stream row (number, title, duration, playing indicator, entity
 * label, group image, drop-down button and ticket icon) to the row holder by resource id. bind
 * creates an InnerUnbinder, whose constructor does every lookup at once and keeps the holder.
 * unbind nulls the same eight fields and then drops the holder. A second unbind throws, so each
 * binding can be released exactly once. The row-binding code later reads these fields directly, so
 * they must be set before the row holder's bind runs.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class MovieGroupDetailRecyclerViewAdapter$StreamsViewHolder$$ViewBinder<T extends MovieGroupDetailRecyclerViewAdapter.StreamsViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MovieGroupDetailRecyclerViewAdapter.StreamsViewHolder> implements Unbinder {

    protected T target;

    /**
     * The target is stored first so that unbind can reach the same holder whose fields are filled
     * below.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

        target.tvNo = finder.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);

        target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);

        target.tvDuration = finder.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);

        // The field ivPlayingIndicator is bound to the view with id ivEquilizer, so the field name
        // and the layout id differ here.
        target.ivPlayingIndicator = finder.findRequiredViewAsType(source, R.id.ivEquilizer, "field 'ivPlayingIndicator'", ImageView.class);

        target.entityLabelView = finder.findRequiredViewAsType(source, R.id.tvEntityLabel, "field 'entityLabelView'", TextView.class);

        target.ivGroupImage = finder.findRequiredViewAsType(source, R.id.ivGroupImage, "field 'ivGroupImage'", ImageView.class);

        target.dropDownView = finder.findRequiredViewAsType(source, R.id.ibDropDown, "field 'dropDownView'", ImageButton.class);

        target.ivTicket = finder.findRequiredViewAsType(source, R.id.ivTicket, "field 'ivTicket'", ImageView.class);

    }

    @Override
    public void unbind() {
        // After the first unbind target is null, which is how a repeated call is detected.
        if (this.target == null) {
        	throw new IllegalStateException("Bindings already cleared.");
        }

        this.target.tvNo = null;

        this.target.tvTitle = null;

        this.target.tvDuration = null;

        this.target.ivPlayingIndicator = null;

        this.target.entityLabelView = null;

        this.target.ivGroupImage = null;

        this.target.dropDownView = null;

        this.target.ivTicket = null;


        // Clearing target last lets the field resets above still reach the holder.
        this.target = null;
    }
  }
}
