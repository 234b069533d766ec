/*
 * Binds the recommendations fragment's views and click handlers. bind returns an InnerUnbinder
 * whose constructor looks up each required view by id in source, stores it in the fragment's
 * fields, and attaches debounced click listeners that forward to reloadHomeScreen, reloadData and
 * gotoLoginScreen. The unbinder keeps its own references to the three clickable views so that
 * unbind can detach their listeners after clearing the fragment's fields. unbind works once,
 * because it sets target to null at the end.
 */
package jp.co.melvabex.glay.view.fragment;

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

@SuppressWarnings("ALL")
public class RecommendsListFragment$$ViewBinder<T extends RecommendsListFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // All lookups happen in the unbinder's constructor, so the layout must already be inflated
        // into source when bind is called.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends RecommendsListFragment> implements Unbinder {
        protected T target;
        /**
         * These hold the clickable views because two of them have no field on the fragment, yet
         * unbind must still clear their listeners.
         */
        private View _Btn_reload;
        private View _Btn_reloadData;
        private View _Btn_toUseLogin;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.rvRecommendList = finder.findRequiredViewAsType(source, R.id.rvRecommendList, "field 'rvRecommendList'", RecyclerView.class);
            target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
            // btnReload is both a field and a click target, so it is found once as a plain View,
            // cast for the field, and kept for listener removal.
            View view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload' and method 'reloadHomeScreen'");
            target.btnReload = (Button) finder.castView(view, R.id.btnReload, "field 'btnReload'");
            _Btn_reload = view;
            // DebouncingOnClickListener suppresses closely repeated clicks, so a quick double tap
            // runs reloadHomeScreen once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.reloadHomeScreen();
                }
            });
            target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
            target.recommendNoDataView = finder.findRequiredViewAsType(source, R.id.recommendNoDataView, "field 'recommendNoDataView'", LinearLayout.class);
            target.llProgressLoading = finder.findRequiredViewAsType(source, R.id.progressLoading, "field 'llProgressLoading'", LinearLayout.class);
            target.llMusicPlaying = finder.findRequiredViewAsType(source, R.id.llMusicPlaying, "field 'llMusicPlaying'", LinearLayout.class);
            target.toUseLoginActivityRecommemd = finder.findRequiredViewAsType(source, R.id.to_use_login_activity_recommend, "field 'toUseLoginActivityRecommemd'", LinearLayout.class);
            // This is a method-only binding: the view is kept here for listener removal but is not
            // stored on the fragment.
            view = finder.findRequiredView(source, R.id.btnReloadData, "method 'reloadData'");
            _Btn_reloadData = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.reloadData();
                }
            });
            view = finder.findRequiredView(source, R.id.btn_to_use_login, "method 'gotoLoginScreen'");
            _Btn_toUseLogin = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.gotoLoginScreen();
                }
            });
        }

        @Override
        public void unbind() {
            // target doubles as the bound flag, so a second unbind call throws here.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.rvRecommendList = null;
            target.reloadLayout = null;
            target.btnReload = null;
            target.swipeRefreshLayout = null;
            target.recommendNoDataView = null;
            target.llProgressLoading = null;
            target.llMusicPlaying = null;
            target.toUseLoginActivityRecommemd = null;

            // Removing the listeners drops the anonymous classes that capture target, so the views
            // no longer reach the fragment.
            _Btn_reload.setOnClickListener(null);
            _Btn_reload = null;
            _Btn_reloadData.setOnClickListener(null);
            _Btn_reloadData = null;
            _Btn_toUseLogin.setOnClickListener(null);
            _Btn_toUseLogin = null;

            this.target = null;
        }
    }
}
