/*
 * Wires each view field of a LiveDetailViewHolder to its view in a row and later clears those
 * fields again. bind hands the finder, holder and source to an InnerUnbinder, whose constructor
 * performs every lookup at once. The returned Unbinder is the only handle for undoing the binding,
 * and its unbind may run once, since it forgets the holder afterwards.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

/**
 * Binds the views of {@link LiveDetailRecyclerViewAdapter.LiveDetailViewHolder}.
 */
public class LiveDetailRecyclerViewAdapter$LiveDetailViewHolder$$ViewBinder<T extends jp.co.melvabex.glay.adapter.LiveDetailRecyclerViewAdapter.LiveDetailViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound holder until unbind; a null target is how unbind knows the bindings were
   * already cleared.
   */
  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.adapter.LiveDetailRecyclerViewAdapter.LiveDetailViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is by layout id and expected view type, and the quoted text names the holder
      // field being filled; the assignments compile only because the holder fields are
      // package-private and this class shares their package.
      target.LDdate = finder.findRequiredViewAsType(source, R.id.tvLDdate, "field 'LDdate'", TextView.class);
      target.areablock = finder.findRequiredViewAsType(source, R.id.tvareablock, "field 'areablock'", TextView.class);
      target.arena = finder.findRequiredViewAsType(source, R.id.tvArena, "field 'arena'", TextView.class);
      target.shTime = finder.findRequiredViewAsType(source, R.id.tvSHtime, "field 'shTime'", TextView.class);
      target.ehTime = finder.findRequiredViewAsType(source, R.id.tvEHtime, "field 'ehTime'", TextView.class);
      target.tvDetails = finder.findRequiredViewAsType(source, R.id.tvDetails, "field 'tvDetails'", TextView.class);
      target.rLDetails = finder.findRequiredViewAsType(source, R.id.rLDetails, "field 'rLDetails'", RelativeLayout.class);
      target.tvSlash1 = finder.findRequiredViewAsType(source, R.id.tvSlash1, "field 'tvSlash1'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.LDdate = null;
      target.areablock = null;
      target.arena = null;
      target.shTime = null;
      target.ehTime = null;
      target.tvDetails = null;
      target.rLDetails = null;
      target.tvSlash1 = null;

      this.target = null;
    }
  }
}
