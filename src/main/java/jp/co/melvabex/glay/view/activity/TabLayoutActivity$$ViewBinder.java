/*
 * Binds a TabLayoutActivity's views to its fields and wires three click handlers, then undoes both
 * on unbind. bind passes the Finder, target and source to InnerUnbinder, whose constructor looks
 * up each required view by resource id and stores the typed view in the matching target field. It
 * also attaches debouncing click listeners that call goBack, searchViewClick and reloadScreen. The
 * unbinder keeps the three clicked views so unbind can detach their listeners later.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;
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

public class TabLayoutActivity$$ViewBinder<T extends TabLayoutActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the three click views between construction and unbind; the target field
   * also marks whether bindings are still live.
   */
  protected static class InnerUnbinder<T extends TabLayoutActivity> implements Unbinder {
    protected T target;

    private View toolbarBackClickView;

    private View searchClickView;

    private View reloadClickView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolBar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
      target.mainView = finder.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
      // toolbarBack is both a field and a click source, so it is fetched once untyped, then cast
      // for the field and reused for the listener.
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolbarBackView' and method 'goBack'");
      target.toolbarBackView = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolbarBackView'");
      toolbarBackClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.goBack();
        }
      });
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      // The search and reload buttons are only click sources, so no target field receives them;
      // only the unbinder keeps a reference.
      view = finder.findRequiredView(source, R.id.btnSearch, "method 'searchViewClick'");
      searchClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.searchViewClick();
        }
      });
      view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadScreen'");
      reloadClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.reloadScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind may run only once: the first call sets target to null, so a second call throws here
      // instead of touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolBar = null;
      target.tabLayout = null;
      target.viewPager = null;
      target.mainView = null;
      target.toolbarBackView = null;
      target.reloadLayout = null;
      target.miniPlayerView = null;

      // Listeners are removed before the references are dropped, so these views no longer call
      // into the target after unbinding.
      toolbarBackClickView.setOnClickListener(null);
      toolbarBackClickView = null;
      searchClickView.setOnClickListener(null);
      searchClickView = null;
      reloadClickView.setOnClickListener(null);
      reloadClickView = null;

      this.target = null;
    }
  }
}
