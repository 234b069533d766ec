/*
 * Binds MovieListActivity's toolbar, tabs, pager, layouts, progress bar and mini player fields,
 * and wires three clicks: toolbarBack to goBack, btnSearch to searchViewClick and btnReload to
 * reloadScreen. bind only creates an InnerUnbinder, and its constructor does every lookup at once,
 * failing if a required view is absent. unbind nulls all bound fields, detaches the three click
 * listeners and drops the target, so calling it twice throws IllegalStateException.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.material.tabs.TabLayout;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class MovieListActivity$$ViewBinder<T extends MovieListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends MovieListActivity> implements Unbinder {
        protected T target;

        /**
         * These three views are kept only so unbind can remove the listeners it attached.
         */
        private View toolbarBackView;
        private View searchButtonView;
        private View reloadButtonView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.toolBar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);

            target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);

            target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);

            target.mainView = finder.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);

            View view;
            // toolbarBack is looked up once and used both as the toolbarBackView field and as the
            // goBack click target.
            view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolbarBackView' and method 'goBack'");
            // castView checks that the found view is a LinearLayout before it is stored on the
            // activity.
            target.toolbarBackView = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolbarBackView'");
            toolbarBackView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.goBack();
                }
            });

            target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);

            target.progressMini = finder.findRequiredViewAsType(source, R.id.progressMini, "field 'progressMini'", ProgressBar.class);

            target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);

            // The search and reload buttons get click handlers only; the activity keeps no field
            // for them.
            view = finder.findRequiredView(source, R.id.btnSearch, "method 'searchViewClick'");
            searchButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.searchViewClick();
                }
            });

            view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadScreen'");
            reloadButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.reloadScreen();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.toolBar = null;
            target.tabLayout = null;
            target.viewPager = null;
            target.mainView = null;
            // This clears the activity's field, while the unbinder's own view reference of the
            // same name is cleared below after its listener is removed.
            target.toolbarBackView = null;
            target.reloadLayout = null;
            target.progressMini = null;
            target.miniPlayerView = null;

            // Detaching listeners stops the anonymous handlers from holding the activity after
            // unbind.
            toolbarBackView.setOnClickListener(null);
            toolbarBackView = null;
            searchButtonView.setOnClickListener(null);
            searchButtonView = null;
            reloadButtonView.setOnClickListener(null);
            reloadButtonView = null;

            this.target = null;
        }
    }
}
