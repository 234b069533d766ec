/*
 * Binds MovieStreamListFragment's layout views to its fields and attaches three click handlers,
 * then undoes all of it when unbinding. bind only creates an InnerUnbinder. The InnerUnbinder
 * constructor runs every lookup against source in a fixed order. unbind nulls the fields, detaches
 * the listeners and clears target, so a second unbind call throws.
 */
package jp.co.melvabex.glay.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class MovieStreamListFragment$$ViewBinder<T extends MovieStreamListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the fragment plus the three views that got click listeners. btnMoviePlay and btnReload
   * have no field on the fragment, and tvReloadList's field is nulled before its listener is
   * removed, so unbind needs these references of its own.
   */
  protected static class InnerUnbinder<T extends MovieStreamListFragment> implements Unbinder {
    protected T target;

    /**
     * Lets unbind reach the tvReloadList view after target.tvReloadList has already been set to
     * null.
     */
    private View tvReloadListView;

    private View btnMoviePlayView;

    private View btnReloadView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup throws with the quoted description if the id is absent or the view has
      // another type. A layout change therefore fails here, when binding, rather than later in the
      // fragment.
      target.rvStreamsList = finder.findRequiredViewAsType(source, R.id.rvStreamsList, "field 'rvStreamsList'", RecyclerView.class);
      target.ivCoverImage = finder.findRequiredViewAsType(source, R.id.ivCoverImage, "field 'ivCoverImage'", ImageView.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.topImageContainer = finder.findRequiredViewAsType(source, R.id.topImageContainer, "field 'topImageContainer'", FrameLayout.class);
      target.searchLayout = finder.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
      target.editSearch = finder.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
      target.historyListView = finder.findRequiredViewAsType(source, R.id.history_list, "field 'historyListView'", ListView.class);
      target.recyclerLayout = finder.findRequiredViewAsType(source, R.id.recyclerLayout, "field 'recyclerLayout'", LinearLayout.class);
      target.topLayout = finder.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
      target.searchHeader = finder.findRequiredViewAsType(source, R.id.searchHeader, "field 'searchHeader'", TextView.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
      target.deleteList = finder.findRequiredViewAsType(source, R.id.deleteList, "field 'deleteList'", ListView.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.txtNoResult = finder.findRequiredViewAsType(source, R.id.txtNoResult, "field 'txtNoResult'", TextView.class);
      target.noDataView = finder.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", LinearLayout.class);
      // A single lookup serves both the field and the click binding. castView reuses the view
      // already found instead of searching a second time.
      view = finder.findRequiredView(source, R.id.tvReloadList, "field 'tvReloadList' and method 'reloadData'");
      target.tvReloadList = finder.castView(view, R.id.tvReloadList, "field 'tvReloadList'");
      tvReloadListView = view;
      // DebouncingOnClickListener drops clicks that arrive right after one it has handled, so a
      // double tap does not start reloadData twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadData();
        }
      });
      target.radGroup = finder.findRequiredViewAsType(source, R.id.radGroup, "field 'radGroup'", RadioGroup.class);
      target.radFilterMusic = finder.findRequiredViewAsType(source, R.id.radFilterMusic, "field 'radFilterMusic'", RadioButton.class);
      target.radFilterMovie = finder.findRequiredViewAsType(source, R.id.radFilterMovie, "field 'radFilterMovie'", RadioButton.class);
      // btnMoviePlay is bound for its click only; the fragment holds no field for it.
      view = finder.findRequiredView(source, R.id.btnMoviePlay, "method 'onClickPreviewPlay'");
      btnMoviePlayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPreviewPlay();
        }
      });
      view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadStreamListScreen'");
      btnReloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadStreamListScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target serves as the bound flag: once unbind has run, it is null and a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each bound field frees the fragment from holding views of a layout that is no
      // longer in use.
      target.rvStreamsList = null;
      target.ivCoverImage = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;
      target.topImageContainer = null;
      target.searchLayout = null;
      target.editSearch = null;
      target.historyListView = null;
      target.recyclerLayout = null;
      target.topLayout = null;
      target.searchHeader = null;
      target.scrollView = null;
      target.deleteList = null;
      target.swipeRefreshLayout = null;
      target.txtNoResult = null;
      target.noDataView = null;
      target.tvReloadList = null;
      target.radGroup = null;
      target.radFilterMusic = null;
      target.radFilterMovie = null;

      // Each anonymous listener holds target, so it is removed before its view reference is
      // dropped.
      tvReloadListView.setOnClickListener(null);
      tvReloadListView = null;
      btnMoviePlayView.setOnClickListener(null);
      btnMoviePlayView = null;
      btnReloadView.setOnClickListener(null);
      btnReloadView = null;

      this.target = null;
    }
  }
}
