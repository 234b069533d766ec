/*
 * Attaches the toolbar views and the close text of the completed-deletion activity to its fields
 * and makes taps on the close text call onClickClose. Every lookup goes through the Finder against
 * the given source and throws for a missing or wrongly typed view. The back area is bound only as
 * a field, with no click handler. unbind clears the five fields, removes the close listener and
 * drops the target; after that, another unbind throws.
 */
package jp.co.melvabex.glay.deleteaccount.creditcard.completed;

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

public class CreditCardAccountDeletionCompletedActivity$$ViewBinder<T extends jp.co.melvabex.glay.deleteaccount.creditcard.completed.CreditCardAccountDeletionCompletedActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CreditCardAccountDeletionCompletedActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.deleteaccount.creditcard.completed.CreditCardAccountDeletionCompletedActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's field so unbind can still reach the view to remove its listener
     * after nulling that field.
     */
    private View closeView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      target.toolBarBack = finder.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolBarBack'", LinearLayout.class);
      target.toolbarLogo = finder.findRequiredViewAsType(source, R.id.logo, "field 'toolbarLogo'", ImageView.class);
      target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'toolbarTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.txtClose, "field 'toolbarClose' and method 'onClickClose'");
      target.toolbarClose = (TextView) finder.castView(view, R.id.txtClose, "field 'toolbarClose'");
      closeView = view;
      // The debouncing listener drops taps in quick succession, so onClickClose, which finishes
      // the activity, runs once for a fast double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickClose(
          );
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.toolbarLogo = null;
      target.toolbarTitle = null;
      target.toolbarClose = null;

      // The listener closes over the target, so removing it keeps the view from still referencing
      // the activity after unbinding.
      closeView.setOnClickListener(null);
      closeView = null;

      this.target = null;
    }
  }
}
