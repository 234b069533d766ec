/*
 * ButterKnife-style binder for StampImageFragment: the constructor finds the stamp image view and
 * the download text view in the source and assigns them to the fragment, and unbind sets both back
 * to null. No listeners are attached here, so unbinding only clears fields, and a second unbind
 * throws IllegalStateException.
 */
package jp.co.melvabex.glay.beacon;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class StampImageFragment$$ViewBinder<T extends StampImageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StampImageFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.imgVStamp = finder.findRequiredViewAsType(source, R.id.imgV_Stamp, "field 'imgVStamp'", ImageView.class);
      target.btnDownload = finder.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means the bindings were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgVStamp = null;
      target.btnDownload = null;

      this.target = null;
    }
  }
}
