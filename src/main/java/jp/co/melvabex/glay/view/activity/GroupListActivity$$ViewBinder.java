/*
 * Binds GroupListActivity's layout views into its fields and wires three views' clicks to its
 * methods, then undoes all of it on unbind. bind builds an InnerUnbinder whose constructor does
 * every lookup at once against the given source. The returned Unbinder must be kept, and unbind
 * may be called only once, since a second call throws. The three clickable views are also held in
 * private fields so that unbind can detach their listeners after the target's fields are nulled.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class GroupListActivity$$ViewBinder<T extends GroupListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target only while bound; a null target marks the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends GroupListActivity> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept here, apart from the target's fields, because tvReloadList has
     * no target field and unbind still needs every clicked view to remove its listener.
     */
    private View viewBtnReload;

    private View viewReloadList;

    private View viewToolbarBack;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      // findRequiredView fails with this description if the id is absent, so the layout must
      // contain every id used here. The same view is both cast into the target field and given a
      // debounced click handler.
      view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload' and method 'reloadGroupListScreen'");
      target.btnReload = (Button) finder.castView(view, R.id.btnReload, "field 'btnReload'");
      viewBtnReload = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadGroupListScreen();
        }
      });
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      viewToolbarBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goBack();
        }
      });
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.toolBar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
      target.noDataView = finder.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", LinearLayout.class);
      target.logoView = finder.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ImageView.class);
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      // This view gets only a click binding; no target field receives it.
      view = finder.findRequiredView(source, R.id.tvReloadList, "method 'reloadData'");
      viewReloadList = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadData();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.reloadLayout = null;
      target.btnReload = null;
      target.toolBarBack = null;
      target.swipeRefreshLayout = null;
      target.toolBar = null;
      target.noDataView = null;
      target.logoView = null;
      target.txtTitle = null;
      target.miniPlayerView = null;

      // The listeners are removed through the private references after the fields are nulled, so
      // these views stop calling into the activity.
      viewBtnReload.setOnClickListener(null);
      viewBtnReload = null;
      viewToolbarBack.setOnClickListener(null);
      viewToolbarBack = null;
      viewReloadList.setOnClickListener(null);
      viewReloadList = null;

      this.target = null;
    }
  }
}
