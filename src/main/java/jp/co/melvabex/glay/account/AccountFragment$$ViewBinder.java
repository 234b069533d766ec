/*
 * Binds AccountFragment's views from its inflated layout for ButterKnife. The unbinder's
 * constructor fills each annotated field with the required view of the matching id and type, and
 * hooks the login button's debounced click to onClickUseLogin. unbind reverses this by nulling
 * every field and detaching the listener, and it may run only once per bind.
 */
package jp.co.melvabex.glay.account;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class AccountFragment$$ViewBinder<T extends AccountFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AccountFragment> implements Unbinder {
        protected T target;

        private View btnToUseLoginView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Each lookup throws if the id is missing or the view has a different type. The layout
            // must therefore hold all fourteen field ids plus btn_to_use_login.
            target.txtUserName = finder.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
            target.txtContractPlan = finder.findRequiredViewAsType(source, R.id.txtContractPlan, "field 'txtContractPlan'", TextView.class);
            target.paymentTypeLayout = finder.findRequiredViewAsType(source, R.id.paymentTypeLayout, "field 'paymentTypeLayout'", RelativeLayout.class);
            target.txtPaymentType = finder.findRequiredViewAsType(source, R.id.txtPaymentType, "field 'txtPaymentType'", TextView.class);
            target.btnCheckPlan = finder.findRequiredViewAsType(source, R.id.btnCheckPlan, "field 'btnCheckPlan'", Button.class);
            target.btnUnRegister = finder.findRequiredViewAsType(source, R.id.btnUnRegister, "field 'btnUnRegister'", Button.class);
            target.btnPurchasePaidPlan = finder.findRequiredViewAsType(source, R.id.btnPurchasePaidPlan, "field 'btnPurchasePaidPlan'", Button.class);
            target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
            target.btnReload = finder.findRequiredViewAsType(source, R.id.btnReload, "field 'btnReload'", Button.class);
            target.txtReloadTitle = finder.findRequiredViewAsType(source, R.id.txtReloadTitle, "field 'txtReloadTitle'", TextView.class);
            target.txtReloadMessage = finder.findRequiredViewAsType(source, R.id.txtReloadMessage, "field 'txtReloadMessage'", TextView.class);
            // The field name differs from the id here: goToLoginLayout is bound to the view with
            // id to_use_login_activity.
            target.goToLoginLayout = finder.findRequiredViewAsType(source, R.id.to_use_login_activity, "field 'goToLoginLayout'", LinearLayout.class);
            target.txtLoginMessage = finder.findRequiredViewAsType(source, R.id.txtLoginMessage, "field 'txtLoginMessage'", TextView.class);
            target.txtClose = finder.findRequiredViewAsType(source, R.id.txtClose, "field 'txtClose'", TextView.class);
            // The login button has no field, and only its click is bound. The view is kept locally
            // so unbind can detach the listener.
            view = finder.findRequiredView(source, R.id.btn_to_use_login, "method 'onClickUseLogin'");
            btnToUseLoginView = view;
            // Taps that arrive before the previous click has been handled are ignored, so one
            // quick double tap starts the login screen once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClickUseLogin();
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // Guards against a double unbind: the target is cleared at the end, so a second call
            // throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Clearing the fields drops the fragment's references to its old view hierarchy. Any
            // use of these views after this point hits a NullPointerException until the next bind.
            target.txtUserName = null;
            target.txtContractPlan = null;
            target.paymentTypeLayout = null;
            target.txtPaymentType = null;
            target.btnCheckPlan = null;
            target.btnUnRegister = null;
            target.btnPurchasePaidPlan = null;
            target.reloadLayout = null;
            target.btnReload = null;
            target.txtReloadTitle = null;
            target.txtReloadMessage = null;
            target.goToLoginLayout = null;
            target.txtLoginMessage = null;
            target.txtClose = null;

            // The listener captured the target, so it is detached to drop that reference as well.
            btnToUseLoginView.setOnClickListener(null);
            btnToUseLoginView = null;

            this.target = null;
        }
    }
}
