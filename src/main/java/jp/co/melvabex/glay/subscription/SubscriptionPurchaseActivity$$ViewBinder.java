/*
 * Binds the subscription activity's status text, toolbar and back button. It also wires two click
 * targets: the back button calls goBack and the subscribe button calls onSubscribe. The
 * InnerUnbinder constructor does every lookup and listener hookup in one pass. Its unbind nulls
 * the three view fields, detaches both listeners and clears its target, and it can be called only
 * once.
 */
package jp.co.melvabex.glay.subscription;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class SubscriptionPurchaseActivity$$ViewBinder<T extends SubscriptionPurchaseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SubscriptionPurchaseActivity> implements Unbinder {
    protected T target;

    private View toolbarBackView;

    private View subscribeButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.txtStatus = finder.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      View view;
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      toolbarBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goBack();
        }
      });
      // The subscribe button is bound only for its click and no activity field receives it, so the
      // unbinder keeps the view itself in order to detach the listener later.
      view = finder.findRequiredView(source, R.id.btnSubscribe, "method 'onSubscribe'");
      subscribeButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSubscribe();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtStatus = null;
      target.toolbar = null;
      target.toolBarBack = null;

      // Both listeners capture target, so clearing them stops the views from keeping the activity
      // reachable after unbind.
      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;
      subscribeButtonView.setOnClickListener(null);
      subscribeButtonView = null;

      this.target = null;
    }
  }
}
