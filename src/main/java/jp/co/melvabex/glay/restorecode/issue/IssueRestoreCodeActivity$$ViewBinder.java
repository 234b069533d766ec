/*
 * Binder for IssueRestoreCodeActivity. bind creates an InnerUnbinder, whose constructor looks up
 * the toolbar, back button, title, close text and logo in source and writes them into the
 * activity's fields. Two views get debouncing click listeners: the back button calls goBack and
 * the close text calls onClickClose. unbind clears all five fields and both listeners exactly
 * once; calling it again throws.
 */
package jp.co.melvabex.glay.restorecode.issue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class IssueRestoreCodeActivity$$ViewBinder<T extends IssueRestoreCodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends IssueRestoreCodeActivity> implements Unbinder {
    protected T target;

    /**
     * Each clickable view is remembered separately, so unbind can remove the listener from the
     * exact view it was attached to.
     */
    private View toolBarBackView;

    private View txtCloseView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails with the quoted field description if its id is missing from the
      // layout.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      View view;
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      toolBarBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.goBack();
        }
      });
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
      // The shared view variable is reused for the second clickable view, so it must be copied
      // into txtCloseView before any later lookup overwrites it.
      view = finder.findRequiredView(source, R.id.txtClose, "field 'txtClose' and method 'onClickClose'");
      target.txtClose = (TextView) finder.castView(view, R.id.txtClose, "field 'txtClose'");
      txtCloseView = view;
      // Debounced like the back button, so a fast double tap closes once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickClose();
        }
      });
      target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks bindings already cleared, so a repeat unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.txtTitle = null;
      target.txtClose = null;
      target.logo = null;

      // Both listeners capture target, and detaching them lets the activity be released once the
      // views are gone.
      toolBarBackView.setOnClickListener(null);
      toolBarBackView = null;
      txtCloseView.setOnClickListener(null);
      txtCloseView = null;

      this.target = null;
    }
  }
}
