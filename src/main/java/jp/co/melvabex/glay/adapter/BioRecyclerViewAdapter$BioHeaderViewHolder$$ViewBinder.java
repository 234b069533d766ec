/*
 * Connects the header row's image view and description text view to the holder's fields, and nulls
 * both on unbind. The constructor finds each view by id in the source, and unbind then releases
 * the holder reference.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class BioRecyclerViewAdapter$BioHeaderViewHolder$$ViewBinder<T extends BioRecyclerViewAdapter.BioHeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BioRecyclerViewAdapter.BioHeaderViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.bioImageView = finder.findRequiredViewAsType(source, R.id.IVbio, "field 'bioImageView'", ImageView.class);
      target.bioDescription = finder.findRequiredViewAsType(source, R.id.txtBio, "field 'bioDescription'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Running unbind twice throws, because the first run nulls the target that this check reads.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.bioImageView = null;
      target.bioDescription = null;

      this.target = null;
    }
  }
}
