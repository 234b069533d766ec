/*
 * Binds the single thumbnail ImageView of a photo row onto a PhotoViewHolder, and nulls it on
 * unbind. A second unbind throws because the target is already null.
 */
package jp.co.melvabex.glay.photo;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class PhotoAdapter$PhotoViewHolder$$ViewBinder<T extends PhotoAdapter.PhotoViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PhotoAdapter.PhotoViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.imgDiscoSingle = finder.findRequiredViewAsType(source, R.id.imgDiscoSingle, "field 'imgDiscoSingle'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgDiscoSingle = null;

      this.target = null;
    }
  }
}
