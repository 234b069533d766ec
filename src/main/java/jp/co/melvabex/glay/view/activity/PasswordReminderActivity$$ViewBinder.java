/*
 * Connects the password reminder screen's layout to its activity. bind creates an InnerUnbinder,
 * and its constructor finds each required view by ID in source, stores it in the matching target
 * field, and attaches debouncing click listeners that call onSubmit, goBack and
 * reloadReminderScreen. unbind later reverses this, clearing every field and listener that the
 * constructor set. The description string passed with each lookup names the field or method in the
 * error raised when a required view is missing.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class PasswordReminderActivity$$ViewBinder<T extends PasswordReminderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding happens in the constructor, so the returned Unbinder is the only handle for
    // undoing it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PasswordReminderActivity> implements Unbinder {
    protected T target;

    /**
     * These view fields keep the clickable views so unbind can detach their listeners. btnReload
     * has no target field, so viewReload is its only reference.
     */
    private View viewSubmit;

    private View viewToolbarBack;

    private View viewReload;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onSubmit'");
      target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
      viewSubmit = view;
      // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
      // handled, so a rapid double tap does not call onSubmit twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSubmit();
        }
      });
      target.editEmail = finder.findRequiredViewAsType(source, R.id.editEmail, "field 'editEmail'", EditText.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.reminderLoading = finder.findRequiredViewAsType(source, R.id.reminderLoading, "field 'reminderLoading'", LinearLayout.class);
      target.tvErrorMessage = finder.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", TextView.class);
      target.toolBar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolbarBackView' and method 'goBack'");
      target.toolbarBackView = finder.castView(view, R.id.toolbarBack, "field 'toolbarBackView'");
      viewToolbarBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goBack();
        }
      });
      target.logoView = finder.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ImageView.class);
      target.txtDateOfBirth = finder.findRequiredViewAsType(source, R.id.txtDateOfBirth, "field 'txtDateOfBirth'", TextView.class);
      target.txtDeleteDate = finder.findRequiredViewAsType(source, R.id.txtDeleteDate, "field 'txtDeleteDate'", TextView.class);
      view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadReminderScreen'");
      viewReload = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.reloadReminderScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here because target is set to null at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnSubmit = null;
      target.editEmail = null;
      target.reloadLayout = null;
      target.reminderLoading = null;
      target.tvErrorMessage = null;
      target.toolBar = null;
      target.toolbarBackView = null;
      target.logoView = null;
      target.txtDateOfBirth = null;
      target.txtDeleteDate = null;

      // The listeners are removed so the views no longer hold the anonymous listeners, which keep
      // a reference to target.
      viewSubmit.setOnClickListener(null);
      viewSubmit = null;
      viewToolbarBack.setOnClickListener(null);
      viewToolbarBack = null;
      viewReload.setOnClickListener(null);
      viewReload = null;

      this.target = null;
    }
  }
}
