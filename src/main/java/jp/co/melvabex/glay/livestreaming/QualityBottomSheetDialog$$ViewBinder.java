/*
 * Binds the quality sheet's list, cancel and auto views from an inflated layout into its
 * package-visible fields. unbind sets those same three fields back to null, and a second unbind
 * throws because target is already null.
 */
package jp.co.melvabex.glay.livestreaming;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class QualityBottomSheetDialog$$ViewBinder<T extends QualityBottomSheetDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends QualityBottomSheetDialog> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and fails if the id is missing or the view is not of the given
      // class; the quoted text names the field in that failure.
      target.rvQuality = finder.findRequiredViewAsType(source, R.id.rvQuality, "field 'rvQuality'", RecyclerView.class);
      target.txtCancel = finder.findRequiredViewAsType(source, R.id.txtCancel, "field 'txtCancel'", TextView.class);
      target.txtAuto = finder.findRequiredViewAsType(source, R.id.txtAuto, "field 'txtAuto'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvQuality = null;
      target.txtCancel = null;
      target.txtAuto = null;

      this.target = null;
    }
  }
}
