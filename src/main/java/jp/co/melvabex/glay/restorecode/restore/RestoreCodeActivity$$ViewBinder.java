/*
 * Binds the restore activity's toolbar, back area and close text by id, and attaches debounced
 * click listeners that call goBack and onClickClose on the activity. The InnerUnbinder keeps its
 * own references to the two clickable views, so unbind can detach their listeners after nulling
 * the activity's fields.
 */
package jp.co.melvabex.glay.restorecode.restore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class RestoreCodeActivity$$ViewBinder<T extends RestoreCodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RestoreCodeActivity> implements Unbinder {
    protected T target;

    private View toolBarBackView;
    private View txtCloseView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      // The view is fetched once as a plain View and then cast, so the same instance serves both
      // the field and the click listener; the description names both uses for the error message.
      View view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      toolBarBackView = view;
      // DebouncingOnClickListener drops further taps until the current one has been handled, so a
      // quick double tap calls goBack once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goBack();
        }
      });
      view = finder.findRequiredView(source, R.id.txtClose, "field 'txtClose' and method 'onClickClose'");
      target.txtClose = (TextView) finder.castView(view, R.id.txtClose, "field 'txtClose'");
      txtCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickClose();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.txtClose = null;

      // Listeners are detached through the saved views because the activity's fields were already
      // nulled above.
      toolBarBackView.setOnClickListener(null);
      toolBarBackView = null;
      txtCloseView.setOnClickListener(null);
      txtCloseView = null;

      this.target = null;
    }
  }
}
