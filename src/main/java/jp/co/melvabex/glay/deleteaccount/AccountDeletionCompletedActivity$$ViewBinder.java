/*
 * Binds AccountDeletionCompletedActivity's toolbar fields and its Close text from the source view,
 * and routes Close clicks to onClickClose. Unbind clears the fields, removes the listener and
 * marks the bindings as cleared.
 */
package jp.co.melvabex.glay.deleteaccount;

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

public class AccountDeletionCompletedActivity$$ViewBinder<T extends AccountDeletionCompletedActivity> implements ViewBinder<T> {
    @Override  public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AccountDeletionCompletedActivity> implements Unbinder {
        protected T target;

        private View viewTxtClose;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
            // The back button is bound as a field only, with no click listener, because this
            // screen hides it.
            target.toolBarBack = finder.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolBarBack'", LinearLayout.class);
            target.toolbarLogo = finder.findRequiredViewAsType(source, R.id.logo, "field 'toolbarLogo'", ImageView.class);
            target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'toolbarTitle'", TextView.class);
            // Required lookup: the layout must contain txtClose, or binding fails.
            view = finder.findRequiredView(source, R.id.txtClose, "field 'toolbarClose' and method 'onClickClose'");
            target.toolbarClose = (TextView) finder.castView(view, R.id.txtClose, "field 'toolbarClose'");
            // Kept so unbind can detach the click listener once the target field is null.
            viewTxtClose = view;
            // Repeated taps that arrive before the first is handled are ignored by the debouncing
            // listener.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickClose();
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // Guards against unbinding twice, since target is set to null on the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.toolbar = null;
            target.toolBarBack = null;
            target.toolbarLogo = null;
            target.toolbarTitle = null;
            target.toolbarClose = null;

            viewTxtClose.setOnClickListener(null);
            viewTxtClose = null;

            this.target = null;
        }
    }
}
