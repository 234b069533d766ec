/*
 * Binds AccountActivity's views for ButterKnife. bind creates an unbinder that looks up the
 * toolbar and back area in the source and stores them in the activity's fields. It also routes
 * debounced back clicks to goBack. unbind undoes all of this and may run only once.
 */
package jp.co.melvabex.glay.account;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AccountActivity> implements Unbinder {
        protected T target;

        private View toolbarBackView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
            view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
            target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
            // The raw view is kept so that unbind can detach its click listener after the
            // activity's field has been cleared.
            toolbarBackView = view;
            // Repeat taps that arrive before the previous click has been handled are ignored, so
            // one quick double tap calls goBack once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.goBack();
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind fails here, because the target is cleared at the end of the first
            // one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.toolbar = null;
            target.toolBarBack = null;

            toolbarBackView.setOnClickListener(null);
            toolbarBackView = null;

            this.target = null;
        }
    }
}
