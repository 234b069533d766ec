/*
 * Binds AccountDeletionFragment's subscription text, unregister button, reload layout and reload
 * button from the inflated view. Unbind sets them back to null.
 */
package jp.co.melvabex.glay.deleteaccount;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class AccountDeletionFragment$$ViewBinder<T extends AccountDeletionFragment> implements ViewBinder<T> {
    @Override  public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AccountDeletionFragment> implements Unbinder {
        protected T target;

        /**
         * No listeners are attached here; the fragment sets them itself in setUpListeners.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.txtSubscriptionAvailable = finder.findRequiredViewAsType(source, R.id.txtSubscriptionAvailable, "field 'txtSubscriptionAvailable'", TextView.class);
            target.btnUnRegister = finder.findRequiredViewAsType(source, R.id.btnUnRegister, "field 'btnUnRegister'", Button.class);
            target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
            target.btnReload = finder.findRequiredViewAsType(source, R.id.btnReload, "field 'btnReload'", Button.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // Throws on a second unbind, because target is cleared at the end of the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.txtSubscriptionAvailable = null;
            target.btnUnRegister = null;
            target.reloadLayout = null;
            target.btnReload = null;

            this.target = null;
        }
    }
}
