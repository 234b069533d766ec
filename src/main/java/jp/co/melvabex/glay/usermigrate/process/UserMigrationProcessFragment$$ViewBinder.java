/*
 * Wires the views of the user migration process layout into the fragment's package-private fields
 * and clears them again. bind creates an InnerUnbinder, whose constructor does every lookup
 * against the given source. The returned Unbinder's unbind nulls the same eight fields and can run
 * only once.
 */
package jp.co.melvabex.glay.usermigrate.process;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class UserMigrationProcessFragment$$ViewBinder<T extends UserMigrationProcessFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Simplest possible implementation of {@link Unbinder}.
     */
    protected static class InnerUnbinder<T extends UserMigrationProcessFragment> implements Unbinder {
        protected T target;


        /**
         * Each lookup asks the finder for a required view of the given type by id, so the inflated
         * layout must contain all eight ids; the quoted string names the field being bound.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.txtTargetEmail = finder.findRequiredViewAsType(source, R.id.txtTargetEmail, "field 'txtTargetEmail'", TextView.class);
            target.editAuthCode = finder.findRequiredViewAsType(source, R.id.editAuthCode, "field 'editAuthCode'", EditText.class);
            target.llCancelSubscription = finder.findRequiredViewAsType(source, R.id.llCancelSubscription, "field 'llCancelSubscription'", LinearLayout.class);
            target.cbCancelSubscription = finder.findRequiredViewAsType(source, R.id.cbCancelSubscription, "field 'cbCancelSubscription'", CheckBox.class);
            target.txtErrorMessage = finder.findRequiredViewAsType(source, R.id.txtErrorMessage, "field 'txtErrorMessage'", TextView.class);
            target.btnRequestMigration = finder.findRequiredViewAsType(source, R.id.btnRequestMigration, "field 'btnRequestMigration'", Button.class);
            target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
            target.btnReload = finder.findRequiredViewAsType(source, R.id.btnReload, "field 'btnReload'", Button.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call throws instead of silently
            // doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.txtTargetEmail = null;
            target.editAuthCode = null;
            target.llCancelSubscription = null;
            target.cbCancelSubscription = null;
            target.txtErrorMessage = null;
            target.btnRequestMigration = null;
            target.reloadLayout = null;
            target.btnReload = null;

            // Dropping the reference marks the bindings as cleared for the check above.
            this.target = null;
        }
    }
}
