/*
 * Attaches the credit card deletion screen's toolbar views to the activity's fields and makes taps
 * on the back area call goBack. bind builds an InnerUnbinder, and its constructor does every
 * lookup through the Finder against the given source. A missing or wrongly typed view throws
 * instead of leaving a field null. unbind reverses the wiring once; a second call throws.
 */
package jp.co.melvabex.glay.deleteaccount.creditcard;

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

public class CreditCardAccountDeletionActivity$$ViewBinder<T extends jp.co.melvabex.glay.deleteaccount.creditcard.CreditCardAccountDeletionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CreditCardAccountDeletionActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the back view so unbind can detach exactly what the constructor attached;
   * a null target marks the binding as already cleared.
   */
  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.deleteaccount.creditcard.CreditCardAccountDeletionActivity> implements Unbinder {
    protected T target;

    private View toolbarBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      toolbarBackView = view;
      // The debouncing listener drops taps that arrive in quick succession, so a fast double tap
      // calls goBack once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goBack(
          );
        }
      });
      target.toolbarLogo = finder.findRequiredViewAsType(source, R.id.logo, "field 'toolbarLogo'", ImageView.class);
      target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.toolbarLogo = null;
      target.toolbarTitle = null;

      // The listener closes over the target, so it is removed here too; otherwise the view would
      // still reach the activity after unbinding.
      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;

      this.target = null;
    }
  }
}
