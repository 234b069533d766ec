/*
 * Binds the message text and the button of the completed-deletion fragment from the inflated view
 * given as source; a missing or wrongly typed view throws. No click handler is attached here,
 * since the fragment sets its own listener. unbind nulls both fields and the target, so it
 * succeeds only once per binding.
 */
package jp.co.melvabex.glay.deleteaccount.creditcard.completed;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class CreditCardAccountDeletionCompletedFragment$$ViewBinder<T extends jp.co.melvabex.glay.deleteaccount.creditcard.completed.CreditCardAccountDeletionCompletedFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CreditCardAccountDeletionCompletedFragment$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.deleteaccount.creditcard.completed.CreditCardAccountDeletionCompletedFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.txtMessage = finder.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
      target.btnGoToUnregister = finder.findRequiredViewAsType(source, R.id.btnGoToUnregister, "field 'btnGoToUnregister'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtMessage = null;
      target.btnGoToUnregister = null;

      this.target = null;
    }
  }
}
