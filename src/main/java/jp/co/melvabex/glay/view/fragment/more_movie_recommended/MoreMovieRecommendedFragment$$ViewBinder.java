/*
 * Looks up the fragment's annotated views in the inflated layout, assigns them to its fields and
 * sends reload-button clicks to the fragment's reloadHomeScreen. InnerUnbinder does all the
 * lookups in its constructor, so everything is wired the moment bind returns. Its unbind reverses
 * each step.
 */
package jp.co.melvabex.glay.view.fragment.more_movie_recommended;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class MoreMovieRecommendedFragment$$ViewBinder<T extends MoreMovieRecommendedFragment> implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		// The returned Unbinder is the only handle for undoing these bindings later.
		return new InnerUnbinder<>(target, finder, source);
	}

	protected static class InnerUnbinder<T extends MoreMovieRecommendedFragment> implements Unbinder {
		protected T target;

    /**
     * Kept so that unbind can detach the click listener from the same button.
     */
    private View btnReloadView;

		protected InnerUnbinder(final T target, Finder finder, Object source) {
			this.target = target;

      // A missing id or a view of another class fails here, and the quoted text names the field in
      // the error.
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.rcvMoreRecommended = finder.findRequiredViewAsType(source, R.id.rcv_moreRecommended, "field 'rcvMoreRecommended'", RecyclerView.class);
      target.llProgressLoading = finder.findRequiredViewAsType(source, R.id.progressLoading, "field 'llProgressLoading'", LinearLayout.class);
      // Only the view is kept, since the click target is a method and not a field.
      btnReloadView = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      ((View) btnReloadView).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
            View p0) {
          target.reloadHomeScreen();
        }
      });
		}

		@Override
		public void unbind() {
			T target = this.target;
			// A second unbind call throws instead of silently doing nothing.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.reloadLayout = null;
			target.rcvMoreRecommended = null;
			target.llProgressLoading = null;

      // Clearing the listener drops the button's reference to the fragment before the reference
      // itself is cleared.
      btnReloadView.setOnClickListener(null);
      btnReloadView = null;

			this.target = null;
		}
	}
}
