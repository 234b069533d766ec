/*
 * Looks up five views of the issue-code layout by id and stores them in the fragment's
 * package-visible fields, then clears them again on unbind. bind creates an InnerUnbinder whose
 * constructor does every lookup, so the fields are usable as soon as bind returns. The returned
 * Unbinder is the only handle for clearing them.
 */
package jp.co.melvabex.glay.restorecode.issue;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class IssueRestoreCodeFragment$$ViewBinder<T extends IssueRestoreCodeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends IssueRestoreCodeFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails with its quoted description if the id is absent or the view is not of
      // the requested type.
      target.progressIssuing = finder.findRequiredViewAsType(source, R.id.progressIssuing, "field 'progressIssuing'", ProgressBar.class);
      target.txtRestoreStatusMessage = finder.findRequiredViewAsType(source, R.id.txtRestoreStatusMessage, "field 'txtRestoreStatusMessage'", TextView.class);
      target.txtRestoreCode = finder.findRequiredViewAsType(source, R.id.txtRestoreCode, "field 'txtRestoreCode'", TextView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.btnReload = finder.findRequiredViewAsType(source, R.id.btnReload, "field 'btnReload'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end, so a second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.progressIssuing = null;
      target.txtRestoreStatusMessage = null;
      target.txtRestoreCode = null;
      target.reloadLayout = null;
      target.btnReload = null;

      this.target = null;
    }
  }
}
