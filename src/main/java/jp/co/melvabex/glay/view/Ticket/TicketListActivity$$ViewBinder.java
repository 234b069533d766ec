/*
 * Binds the views of a TicketListActivity and wires its back control, then undoes that on demand.
 * bind hands the work to InnerUnbinder. Its constructor looks up each view in source, stores it in
 * the activity's package-private fields and attaches a debounced click handler that calls goBack.
 * unbind later nulls those fields and detaches the handler. Each required lookup throws an
 * exception naming the field when the id is absent from the layout.
 */
package jp.co.melvabex.glay.view.Ticket;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.material.tabs.TabLayout;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class TicketListActivity$$ViewBinder<T extends TicketListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TicketListActivity> implements Unbinder {
    protected T target;

    private View toolBarBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      // One lookup serves both the toolBarBack field and the goBack click target, so the
      // description names both.
      View view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      // Kept so unbind can detach the listener after target.toolBarBack has been nulled.
      toolBarBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goBack();
        }
      });
      target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of silently succeeding, because target is cleared at the
      // end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.logo = null;
      target.tabLayout = null;
      target.viewPager = null;
      target.miniPlayerView = null;

      toolBarBackView.setOnClickListener(null);
      toolBarBackView = null;
      this.target = null;
    }
  }
}
