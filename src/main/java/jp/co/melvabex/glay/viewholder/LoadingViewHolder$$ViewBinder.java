/*
 * Fills the three view fields of a LoadingViewHolder by looking each one up by id in a source, and
 * nulls them again on unbind. bind only creates an InnerUnbinder, whose constructor does the
 * lookups, and a second unbind call throws.
 */
package jp.co.melvabex.glay.viewholder;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class LoadingViewHolder$$ViewBinder<T extends LoadingViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoadingViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup uses the required form and passes the field name, which is used in the error
      // message if the view is absent or of another type.
      target.llProgressLoading = finder.findRequiredViewAsType(source, R.id.llProgressLoading, "field 'llProgressLoading'", LinearLayout.class);
      target.listProgress = finder.findRequiredViewAsType(source, R.id.listProgress, "field 'listProgress'", ProgressBar.class);
      target.tvLoading = finder.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llProgressLoading = null;
      target.listProgress = null;
      target.tvLoading = null;

      // Clearing target here is what makes any later unbind hit the exception above.
      this.target = null;
    }
  }
}
