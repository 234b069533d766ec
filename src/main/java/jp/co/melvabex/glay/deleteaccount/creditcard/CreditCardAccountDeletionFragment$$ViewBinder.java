/*
 * Binds the fragment's subscription text and unsubscribe button from the inflated view passed as
 * source. A missing or wrongly typed view throws instead of leaving a field null. unbind nulls
 * both fields and then the target, so a second unbind throws IllegalStateException.
 */
package jp.co.melvabex.glay.deleteaccount.creditcard;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class CreditCardAccountDeletionFragment$$ViewBinder<T extends jp.co.melvabex.glay.deleteaccount.creditcard.CreditCardAccountDeletionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CreditCardAccountDeletionFragment$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.deleteaccount.creditcard.CreditCardAccountDeletionFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.txtSubscriptionAvailable = finder.findRequiredViewAsType(source, R.id.txtSubscriptionAvailable, "field 'txtSubscriptionAvailable'", TextView.class);
      target.btnUnsubscribe = finder.findRequiredViewAsType(source, R.id.btnUnsubscribe, "field 'btnUnsubscribe'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtSubscriptionAvailable = null;
      target.btnUnsubscribe = null;

      this.target = null;
    }
  }
}
