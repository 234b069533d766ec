/*
 * Binder for AboutIssueRestoreCodeActivity. bind creates an InnerUnbinder, whose constructor looks
 * up the toolbar, back button, logo and title in source and writes them into the activity's
 * fields. It also routes back-button clicks to goBack through a debouncing listener. unbind
 * reverses this once, nulling the fields and detaching the listener; a second call throws.
 */
package jp.co.melvabex.glay.restorecode.issue;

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

public class AboutIssueRestoreCodeActivity$$ViewBinder<T extends AboutIssueRestoreCodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AboutIssueRestoreCodeActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View toolBarBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups raise an error naming the field from the description string if the id is
      // absent from the layout.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      View view;
      // Fetched as a plain View first so that one reference serves both the typed field and the
      // click listener.
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      toolBarBackView = view;
      // The debouncing listener drops rapid repeat clicks, so a double tap triggers goBack once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.goBack();
        }
      });
      target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.logo = null;
      target.txtTitle = null;

      // The anonymous listener captures target, so removing it stops the view from keeping the
      // activity reachable.
      toolBarBackView.setOnClickListener(null);
      toolBarBackView = null;

      this.target = null;
    }
  }
}
