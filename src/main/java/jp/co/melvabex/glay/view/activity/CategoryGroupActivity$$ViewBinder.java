/*
 * Binds a CategoryGroupActivity's category list, footer Home and Search buttons, progress and
 * reload containers, reload button and pull-to-refresh layout to its fields. Clicks on the reload
 * button are routed to reloadHomeScreen. The InnerUnbinder constructor performs every lookup, and
 * each one is required. unbind nulls the same seven fields and removes the reload click listener.
 * The unbinder holds its own reference to the reload button, so the listener can still be removed
 * after the activity's field has been cleared.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class CategoryGroupActivity$$ViewBinder<T extends CategoryGroupActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CategoryGroupActivity> implements Unbinder {
    protected T target;

    private View viewBtnReload;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails, naming the quoted field, if the id is missing or the view
      // has a different type, so the layout must contain every one of these ids.
      target.rvCategoryList = finder.findRequiredViewAsType(source, R.id.rvCategoryList, "field 'rvCategoryList'", RecyclerView.class);
      target.btnHome = finder.findRequiredViewAsType(source, R.id.btnHome, "field 'btnHome'", Button.class);
      target.btnSearch = finder.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
      target.llProgressBarLayout = finder.findRequiredViewAsType(source, R.id.progressBarLayout, "field 'llProgressBarLayout'", LinearLayout.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      // The reload button is fetched untyped first because the same view serves both the field and
      // the click binding; castView then checks that it is a Button.
      view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload' and method 'reloadHomeScreen'");
      target.btnReload = (Button) finder.castView(view, R.id.btnReload, "field 'btnReload'");
      viewBtnReload = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadHomeScreen();
        }
      });
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, since target is null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvCategoryList = null;
      target.btnHome = null;
      target.btnSearch = null;
      target.llProgressBarLayout = null;
      target.reloadLayout = null;
      target.btnReload = null;
      target.swipeRefreshLayout = null;

      viewBtnReload.setOnClickListener(null);
      viewBtnReload = null;

      this.target = null;
    }
  }
}
