/*
 * Binds the single-disco holder's image field to its view and clears it again. bind wraps the
 * holder in an InnerUnbinder whose constructor finds the required ImageView by id in the source.
 * unbind nulls that field once, and a second call throws.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class DiscoSingleRecyclerViewAdapter$DiscoTopViewHolder$$ViewBinder<T extends DiscoSingleRecyclerViewAdapter.DiscoTopViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DiscoSingleRecyclerViewAdapter.DiscoTopViewHolder>
      implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.imgDiscoSingle =
          finder.findRequiredViewAsType(source, R.id.imgDiscoSingle, "field 'imgDiscoSingle'",
              ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      target.imgDiscoSingle = null;

      // Dropping the holder reference is what makes a repeated unbind fail the null check above.
      this.target = null;
    }
  }
}
