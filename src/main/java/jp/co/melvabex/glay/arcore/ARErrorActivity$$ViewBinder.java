/*
 * Binds the AR error screen's toolbar, back area, message text and two action buttons to the
 * activity's fields, and attaches click handlers to the back area and both buttons. Each clickable
 * view is looked up once with findRequiredView, cast to its field type with castView, and also
 * kept in a ListenerView field so that unbind can remove its listener. The handlers are
 * DebouncingOnClickListener instances that call goBack, onClickGoToSetting and onClickGoToLogin on
 * the target. unbind nulls the fields, detaches the three listeners and clears the target, and a
 * second call throws IllegalStateException.
 */
package jp.co.melvabex.glay.arcore;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class ARErrorActivity$$ViewBinder<T extends ARErrorActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ARErrorActivity>
            implements Unbinder {
        protected T target;

        /**
         * These keep the clickable views apart from the target's fields, because unbind nulls
         * those fields before it detaches the listeners.
         */
        private View toolBarBackListenerView;
        private View btnGoToSettingListenerView;
        private View btnGoToLoginListenerView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar,
                    "field 'toolbar'", Toolbar.class);
            // The description names both the field and the method, so an error for a missing view
            // reports both uses of it.
            View toolBarBackView = finder
                    .findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
            target.toolBarBack = (LinearLayout) finder.castView(toolBarBackView, R.id.toolbarBack, "field 'toolBarBack'");
            toolBarBackListenerView = toolBarBackView;
            // Butter Knife's debouncing listener ignores repeated clicks in quick succession, so a
            // fast double tap calls goBack once.
            toolBarBackView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.goBack();
                }
            });
            target.txtErrorMessage = finder.findRequiredViewAsType(source, R.id.txtErrorMessage,
                    "field 'txtErrorMessage'", TextView.class);
            View btnGoToSettingView = finder
                    .findRequiredView(source, R.id.btnGoToSetting,
                            "field 'btnGoToSetting' and method 'onClickGoToSetting'");
            target.btnGoToSetting = (Button) finder
                    .castView(btnGoToSettingView, R.id.btnGoToSetting, "field 'btnGoToSetting'");
            btnGoToSettingListenerView = btnGoToSettingView;
            btnGoToSettingView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickGoToSetting();
                }
            });
            View btnGoToLoginView = finder
                    .findRequiredView(source, R.id.btnGoToLogin, "field 'btnGoToLogin' and method 'onClickGoToLogin'");
            target.btnGoToLogin = (Button) finder.castView(btnGoToLoginView, R.id.btnGoToLogin, "field 'btnGoToLogin'");
            btnGoToLoginListenerView = btnGoToLoginView;
            btnGoToLoginView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickGoToLogin();
                }
            });
        }

        @Override
        public void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.toolbar = null;
            target.toolBarBack = null;
            target.txtErrorMessage = null;
            target.btnGoToSetting = null;
            target.btnGoToLogin = null;

            // Removing the listeners releases the anonymous handlers, which still hold the
            // activity through the captured constructor parameter after the target field is
            // cleared.
            toolBarBackListenerView.setOnClickListener(null);
            toolBarBackListenerView = null;
            btnGoToSettingListenerView.setOnClickListener(null);
            btnGoToSettingListenerView = null;
            btnGoToLoginListenerView.setOnClickListener(null);
            btnGoToLoginListenerView = null;
            target = null;
        }
    }
}
