/*
 * Connects the view fields of a LiveViewHolder to the views of a row and clears them again. bind
 * passes everything to an InnerUnbinder whose constructor does all lookups immediately; calling
 * unbind on the returned Unbinder nulls each field and the stored holder, so a second call throws
 * IllegalStateException.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

/**
 * Binds the views of {@link LiveRecyclerViewAdapter.LiveViewHolder}.
 */
public class LiveRecyclerViewAdapter$LiveViewHolder$$ViewBinder<T extends jp.co.melvabex.glay.adapter.LiveRecyclerViewAdapter.LiveViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.adapter.LiveRecyclerViewAdapter.LiveViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tourLive = finder.findRequiredViewAsType(source, R.id.tvTourLive, "field 'tourLive'", TextView.class);
      target.placeLive = finder.findRequiredViewAsType(source, R.id.tvPlaceLive, "field 'placeLive'", TextView.class);
      target.sdLive = finder.findRequiredViewAsType(source, R.id.tvSDLive, "field 'sdLive'", TextView.class);
      target.edLive = finder.findRequiredViewAsType(source, R.id.tvEDLive, "field 'edLive'", TextView.class);
      // listDivider is declared as a plain View, so it is found without a type check, unlike the
      // typed lookups around it.
      target.listDivider = finder.findRequiredView(source, R.id.listDivider, "field 'listDivider'");
      target.txtTo = finder.findRequiredViewAsType(source, R.id.txtTo, "field 'txtTo'", TextView.class);
      target.llDateLayout = finder.findRequiredViewAsType(source, R.id.llDateLayout, "field 'llDateLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Null here means unbind already ran; the check makes a second call fail loudly rather than
      // pass silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tourLive = null;
      target.placeLive = null;
      target.sdLive = null;
      target.edLive = null;
      target.listDivider = null;
      target.txtTo = null;
      target.llDateLayout = null;

      this.target = null;
    }
  }
}
