/*
 * Connects a video quality view holder's txtQuality field to its TextView from the item layout,
 * and clears that field again on unbind. bind creates an InnerUnbinder, whose constructor does the
 * lookup straight away, so the returned Unbinder already holds a bound target. unbind may be
 * called only once: clearing target makes a second call throw IllegalStateException.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

/**
 * Butter Knife view binder for the video quality view holder
 */
public class VideoQualityRecyclerViewAdapter$VideoQualityViewHolder$$ViewBinder<T extends VideoQualityRecyclerViewAdapter.VideoQualityViewHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<T>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends VideoQualityRecyclerViewAdapter.VideoQualityViewHolder>
            implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.txtQuality = finder.findRequiredViewAsType(source, R.id.txtQuality,
                    "field 'txtQuality'", TextView.class);
        }

        @Override
        public void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.txtQuality = null;
            target = null;
        }
    }
}
