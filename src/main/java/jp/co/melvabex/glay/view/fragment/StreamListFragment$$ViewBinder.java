/*
 * Binds the views of a StreamListFragment layout into the fragment's fields and wires two click
 * handlers, then undoes all of it on unbind. bind creates an InnerUnbinder. Its constructor uses
 * the Finder to look up each view by id in source, stores it in the matching target field, and
 * attaches debounced click listeners to the reload text and the reload button. unbind may run once
 * after binding: it nulls every bound field, detaches both listeners and clears target, so a
 * second call throws.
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

public class StreamListFragment$$ViewBinder<T extends jp.co.melvabex.glay.view.fragment.StreamListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The Finder decides how ids are looked up in source, and the returned Unbinder is what
    // releases these bindings.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.view.fragment.StreamListFragment> implements Unbinder {
    /**
     * Set from construction until unbind; null afterwards, which is how unbind detects a repeated
     * call.
     */
    protected T target;

    /**
     * Kept so unbind can still reach the view and remove its click listener after the fragment's
     * tvReloadList field has been nulled.
     */
    private View tvReloadListView;

    /**
     * btnReload has no field on the fragment, so this is the only reference unbind can use to
     * detach its listener.
     */
    private View btnReloadView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails when the id is missing or the view has a different type, and the
      // description string names the field in that error.
      target.rvStreamsList = finder.findRequiredViewAsType(source, R.id.rvStreamsList, "field 'rvStreamsList'", RecyclerView.class);
      target.ivCoverImage = finder.findRequiredViewAsType(source, R.id.ivCoverImage, "field 'ivCoverImage'", ImageView.class);
      target.tvCoverTitle = finder.findRequiredViewAsType(source, R.id.tvCoverTitle, "field 'tvCoverTitle'", TextView.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.ivBlurBackground = finder.findRequiredViewAsType(source, R.id.ivBlurBackground, "field 'ivBlurBackground'", ImageView.class);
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
      // Looked up as a plain View, so any view type at this id is accepted.
      target.searchBottomOffsetView = finder.findRequiredView(source, R.id.searchBottomOffsetView, "field 'searchBottomOffsetView'");
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.txtNoResult = finder.findRequiredViewAsType(source, R.id.txtNoResult, "field 'txtNoResult'", TextView.class);
      target.noDataView = finder.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", LinearLayout.class);
      // Looked up once because this view serves both a field and a click handler, and the
      // description mentions both.
      view = finder.findRequiredView(source, R.id.tvReloadList, "field 'tvReloadList' and method 'reloadData'");
      target.tvReloadList = finder.castView(view, R.id.tvReloadList, "field 'tvReloadList'");
      tvReloadListView = view;
      // The debouncing listener ignores a click that comes in before the previous one has been
      // handled, so a quick double tap calls reloadData only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.reloadData();
        }
      });
      target.radGroup = finder.findRequiredViewAsType(source, R.id.radGroup, "field 'radGroup'", RadioGroup.class);
      target.radFilterMusic = finder.findRequiredViewAsType(source, R.id.radFilterMusic, "field 'radFilterMusic'", RadioButton.class);
      target.radFilterMovie = finder.findRequiredViewAsType(source, R.id.radFilterMovie, "field 'radFilterMovie'", RadioButton.class);
      target.tvAuthor = finder.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
      // Looked up only for its click handler; no field on the fragment receives this view.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadStreamListScreen'");
      btnReloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.reloadStreamListScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvStreamsList = null;
      target.ivCoverImage = null;
      target.tvCoverTitle = null;
      target.miniPlayerView = null;
      target.ivBlurBackground = null;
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
      target.searchBottomOffsetView = null;
      target.swipeRefreshLayout = null;
      target.txtNoResult = null;
      target.noDataView = null;
      target.tvReloadList = null;
      target.radGroup = null;
      target.radFilterMusic = null;
      target.radFilterMovie = null;
      target.tvAuthor = null;

      // The listeners are removed because the anonymous classes hold target, and otherwise these
      // views would keep the fragment reachable.
      tvReloadListView.setOnClickListener(null);
      tvReloadListView = null;
      btnReloadView.setOnClickListener(null);
      btnReloadView = null;

      this.target = null;
    }
  }
}
