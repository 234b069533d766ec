/*
 * Binds CheckPlanFragment's buttons, labels and panels from the inflated view and sends four
 * clicks to the fragment: manage subscriptions, close, reload and use login. bind returns an
 * InnerUnbinder that performs every lookup in its constructor. Its unbind nulls the eight view
 * fields, detaches the four listeners and then drops the target, so a second call throws.
 */
package jp.co.melvabex.glay.plan;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class CheckPlanFragment$$ViewBinder<T extends jp.co.melvabex.glay.plan.CheckPlanFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.plan.CheckPlanFragment> implements Unbinder {
    protected T target;

    /**
     * These four views are kept only so unbind can remove their click listeners; the reload and
     * login buttons have no field on the fragment.
     */
    private View viewManageSubscriptions;

    private View viewClose;

    private View viewReload;

    private View viewUseLogin;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // The same view serves as both the field and the listener source. The description names both
      // uses and appears in the error if the id is missing.
      View view = finder.findRequiredView(source, R.id.btnManageSubscriptions, "field 'btnManageSubscriptions' and method 'onClickManageSubscriptions'");
      target.btnManageSubscriptions = (Button) finder.castView(view, R.id.btnManageSubscriptions, "field 'btnManageSubscriptions'");
      viewManageSubscriptions = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickManageSubscriptions();
        }
      });
      target.txtManageSubscriptionsLabel = finder.findRequiredViewAsType(source, R.id.txtManageSubscriptionsLabel, "field 'txtManageSubscriptionsLabel'", TextView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.txtReloadTitle = finder.findRequiredViewAsType(source, R.id.txtReloadTitle, "field 'txtReloadTitle'", TextView.class);
      target.txtReloadMessage = finder.findRequiredViewAsType(source, R.id.txtReloadMessage, "field 'txtReloadMessage'", TextView.class);
      // goToLoginLayout is bound to the to_use_login_activity id, not to an id matching its own
      // name.
      target.goToLoginLayout = finder.findRequiredViewAsType(source, R.id.to_use_login_activity, "field 'goToLoginLayout'", LinearLayout.class);
      target.txtLoginMessage = finder.findRequiredViewAsType(source, R.id.txtLoginMessage, "field 'txtLoginMessage'", TextView.class);
      view = finder.findRequiredView(source, R.id.txtClose, "field 'txtClose' and method 'onClickClose'");
      target.txtClose = (TextView) finder.castView(view, R.id.txtClose, "field 'txtClose'");
      viewClose = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickClose();
        }
      });
      // The local view variable is reassigned for each clickable id. Each listener captures
      // target, not view, so reusing the variable does not change which method runs.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'onClickReload'");
      viewReload = view;
      // DebouncingOnClickListener drops repeated clicks fired in quick succession, so a double tap
      // does not request plans twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickReload();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_to_use_login, "method 'onClickUseLogin'");
      viewUseLogin = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickUseLogin();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnManageSubscriptions = null;
      target.txtManageSubscriptionsLabel = null;
      target.reloadLayout = null;
      target.txtReloadTitle = null;
      target.txtReloadMessage = null;
      target.goToLoginLayout = null;
      target.txtLoginMessage = null;
      target.txtClose = null;

      // Listeners are removed after the fields are nulled. The held views still refer to the
      // listeners, so detaching them stops later clicks from reaching a released fragment.
      viewManageSubscriptions.setOnClickListener(null);
      viewManageSubscriptions = null;
      viewClose.setOnClickListener(null);
      viewClose = null;
      viewReload.setOnClickListener(null);
      viewReload = null;
      viewUseLogin.setOnClickListener(null);
      viewUseLogin = null;

      this.target = null;
    }
  }
}
