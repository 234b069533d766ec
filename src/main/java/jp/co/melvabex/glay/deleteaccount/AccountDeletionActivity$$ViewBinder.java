/*
 * Binds AccountDeletionActivity's four toolbar fields from the source view and wires the back
 * button to the activity's goBack. The constructor does all the binding, and unbind later clears
 * the fields and the click listener.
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

public class AccountDeletionActivity$$ViewBinder<T extends AccountDeletionActivity> implements ViewBinder<T> {
    @Override  public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AccountDeletionActivity> implements Unbinder {
        protected T target;

        private View viewToolbarBack;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Butter Knife's findRequired calls fail when the layout has no view with that id, so
            // the layout must contain all four views.
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
            view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
            target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
            // The back view is kept here so that unbind can remove its listener after the target's
            // field has been cleared.
            viewToolbarBack = view;
            // The debouncing listener ignores a second click that arrives before the first has
            // been handled.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.goBack();
                }
            });
            target.toolbarLogo = finder.findRequiredViewAsType(source, R.id.logo, "field 'toolbarLogo'", ImageView.class);
            target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'toolbarTitle'", TextView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind throws, because the target reference is cleared at the end of the
            // first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.toolbar = null;
            target.toolBarBack = null;
            target.toolbarLogo = null;
            target.toolbarTitle = null;

            viewToolbarBack.setOnClickListener(null);
            viewToolbarBack = null;

            this.target = null;
        }
    }
}
