/*
 * Binds a LiveActivity's toolbar and back-button views to its fields and sends clicks on the back
 * button to the activity's goBack. bind hands the work to an InnerUnbinder, whose constructor does
 * every lookup and keeps the target and the clickable view so that unbind can undo the bindings.
 */
package jp.co.melvabex.glay.live;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class LiveActivity$$ViewBinder<T extends jp.co.melvabex.glay.live.LiveActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.live.LiveActivity> implements Unbinder {
    protected T target;

    private View view2131362833;

    /**
     * Both lookups are required ones, so the layout behind source must contain toolBar and
     * toolbarBack.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      View view;
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      view2131362833 = view;
      // The debouncing listener drops clicks that come too close together, so a quick double tap
      // calls goBack once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goBack();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here because the first one already cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;

      // The anonymous listener captures the target, so it is detached here as well as the fields
      // being nulled.
      view2131362833.setOnClickListener(null);
      view2131362833 = null;

      this.target = null;
    }
  }
}
