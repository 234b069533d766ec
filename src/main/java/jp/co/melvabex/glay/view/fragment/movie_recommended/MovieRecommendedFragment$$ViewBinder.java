/*
 * Binds the recommended-movie fragment's layout views into its fields and connects three buttons
 * to its reload and login methods. The constructor looks up every view from the given source, and
 * bind returns the result as an Unbinder. Calling unbind on it nulls those fields and detaches the
 * click listeners. A second call to unbind throws, because the first call clears the stored
 * target.
 */
package jp.co.melvabex.glay.view.fragment.movie_recommended;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class MovieRecommendedFragment$$ViewBinder<T extends MovieRecommendedFragment> implements ViewBinder<T> {

	/**
	 * Keeps the target and the three clickable views, so that unbind can remove exactly the
	 * listeners it added.
	 */
	protected static class InnerUnbinder<T extends MovieRecommendedFragment> implements Unbinder {
		protected T target;

		private View btnReloadView;

		private View btnReloadDataView;

		private View btnToUseLoginView;

		protected InnerUnbinder(final T target, Finder finder, Object source) {
			this.target = target;

			View view;
			// Each lookup throws if the id is missing from the source or the view has the wrong
			// type; the quoted text names the field in that error.
			target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
			target.recommendNoDataView = finder.findRequiredViewAsType(source, R.id.recommendNoDataView, "field 'recommendNoDataView'", LinearLayout.class);
			target.llProgressLoading = finder.findRequiredViewAsType(source, R.id.progressLoading, "field 'llProgressLoading'", LinearLayout.class);
			target.swipeRefreshLayout_rm = finder.findRequiredViewAsType(source, R.id.rm_swipeRefreshLayout, "field 'swipeRefreshLayout_rm'", SwipeRefreshLayout.class);
			target.rvMovieRecommended = finder.findRequiredViewAsType(source, R.id.rcv_movieRecommended, "field 'rvMovieRecommended'", RecyclerView.class);
			target.toUseLoginActivityRecommend = finder.findRequiredViewAsType(source, R.id.to_use_login_activity_recommend, "field 'toUseLoginActivityRecommend'", LinearLayout.class);
			// Only the clickable views are kept in fields, because only they have listeners that
			// unbind must clear later.
			view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
	    btnReloadView = view;
	    // The debouncing listener drops repeated taps that arrive while a click is still being
	    // handled, so a double tap triggers a single reload.
	    view.setOnClickListener(new DebouncingOnClickListener() {
	      @Override
	      public void doClick(
					View p0
					) {
	        target.reloadHomeScreen();
	      }
	    });
			view = finder.findRequiredView(source, R.id.btnReloadData, "method 'reloadData'");
	    btnReloadDataView = view;
	    view.setOnClickListener(new DebouncingOnClickListener() {
	      @Override
	      public void doClick(
					View p0
					) {
	        target.reloadData();
	      }
	    });
			view = finder.findRequiredView(source, R.id.btn_to_use_login, "method 'gotoLoginScreen'");
	    btnToUseLoginView = view;
	    view.setOnClickListener(new DebouncingOnClickListener() {
	      @Override
	      public void doClick(
					View p0
					) {
	        target.gotoLoginScreen();
	      }
	    });
		}

		@Override
		public void unbind() {
			T target = this.target;
			// A null target means unbind has already run, so clearing the bindings twice is
			// reported as an error.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.reloadLayout = null;
			target.recommendNoDataView = null;
			target.llProgressLoading = null;
			target.swipeRefreshLayout_rm = null;
			target.rvMovieRecommended = null;
			target.toUseLoginActivityRecommend = null;

	    // Removing the listener stops the view from holding the anonymous listener, which refers
	    // to the target fragment.
	    btnReloadView.setOnClickListener(null);
			btnReloadView = null;

	    btnReloadDataView.setOnClickListener(null);
			btnReloadDataView = null;

	    btnToUseLoginView.setOnClickListener(null);
			btnToUseLoginView = null;

			this.target = null;
		}
	}

	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		// Each call builds a new unbinder, and the caller must keep it to release the bindings
		// later.
		return new InnerUnbinder<>(target, finder, source);
	}
}
