/*
 * Binds the ticket details toolbar views to the activity's fields and sends taps on the back area
 * to goBack, then undoes all of it on unbind. bind hands the work to InnerUnbinder: its
 * constructor looks up each view by id, failing if one is missing, and stores it in the target. It
 * also keeps the back view so the click listener can be removed later.
 */
package jp.co.melvabex.glay.view.Ticket.details;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class TicketDetailsActivity$$ViewBinder<T extends TicketDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TicketDetailsActivity> implements Unbinder {
    protected T target;

    /**
     * Kept here because the listener sits on this view and must be detached in unbind after the
     * target fields are nulled.
     */
    private View toolbarBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      // One view serves as both the toolBarBack field and the source of goBack clicks.
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      toolbarBackView = view;
      // The debouncing listener drops repeat taps that arrive in quick succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.goBack();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws, so unbind must run once per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;

      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;

      this.target = null;
    }
  }
}
