/*
 * Binds LiveFragment's view fields and click handlers to views found through a Finder. The
 * InnerUnbinder constructor looks up each required view, assigns it to the fragment and attaches
 * debounced click listeners that call the fragment's reloadHomeScreen and onClickInfo. unbind
 * reverses this by nulling the fields, removing the listeners and clearing the target, so a second
 * unbind throws.
 */
package jp.co.melvabex.glay.live;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class LiveFragment$$ViewBinder<T extends LiveFragment > implements ViewBinder<T>
{
    
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }
    
    protected static class InnerUnbinder<T extends LiveFragment> implements Unbinder
    {
        
        /**
         * Non-null while bindings are active; unbind sets it to null.
         */
        protected T target;
        
        /**
         * These views are kept only so unbind can remove their click listeners.
         */
        private View btnReloadView;
        private View liveInfoView;
        
        protected InnerUnbinder(T target, Finder finder, Object source)
        {
            
            this.target = target;
    
            View view;
            
            
            // The quoted description is used in the error Butterknife raises when a required view
            // is missing from the layout.
            target.rvLive = finder.findRequiredViewAsType(source, R.id.rvLive, "field 'rvLive'", RecyclerView.class);
    
            view = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
            target.bottomView = view;
    
            target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
    
            target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
    
            view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
            btnReloadView = view;
            // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked)
                {
                    
                    target.reloadHomeScreen();
                }
            });
    
            view = finder.findRequiredView(source, R.id.liveInfo, "method 'onClickInfo'");
            liveInfoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked)
                {
                    
                    target.onClickInfo();
                }
            });
        }
    
        @Override
        public void unbind()
        {
            
            T target = this.target;
    
            if (target == null)
            {
                // A null target means unbind already ran.
                throw new IllegalStateException("Bindings already cleared.");
            }
    
            target.rvLive = null;
            
            target.bottomView = null;
    
            target.miniPlayerView = null;
    
            target.reloadLayout = null;
            
            // Listeners are cleared before the references are dropped, so the views no longer call
            // into the fragment.
            btnReloadView.setOnClickListener(null);
            btnReloadView = null;
    
            liveInfoView.setOnClickListener(null);
            liveInfoView = null;
            
            this.target = null;
        }
    }
}
