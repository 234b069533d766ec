/*
 * Attaches the four row views of a PlaylistViewHolder by resource id and detaches them again. bind
 * returns an InnerUnbinder, whose constructor looks up each required, typed view in source and
 * stores it in the holder. unbind clears those fields and then its target, so a second unbind
 * throws IllegalStateException.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class PlaylistRecyclerViewAdapter$PlaylistViewHolder$$ViewBinder<T extends PlaylistRecyclerViewAdapter.PlaylistViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends PlaylistRecyclerViewAdapter.PlaylistViewHolder> implements Unbinder {
        protected T target;

        /**
         * Keeps the target so that unbind clears the same holder it filled.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // Each view must exist in the layout under this id with this class.
            target.ivPlaylistImage = finder.findRequiredViewAsType(source, R.id.ivPlaylistImage, "field 'ivPlaylistImage'", ImageView.class);
            target.playlistNameView = finder.findRequiredViewAsType(source, R.id.tvPlaylistName, "field 'playlistNameView'", TextView.class);
            target.dropDownView = finder.findRequiredViewAsType(source, R.id.ibDropDown, "field 'dropDownView'", ImageButton.class);
            // The field name and the resource id differ: ivPlayingIndicator comes from
            // ivEquilizer.
            target.ivPlayingIndicator = finder.findRequiredViewAsType(source, R.id.ivEquilizer,"field 'ivPlayingIndicator'",ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target signals that bindings were cleared already.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ivPlaylistImage = null;
            target.playlistNameView = null;
            target.dropDownView = null;
            target.ivPlayingIndicator = null;

            this.target = null;
        }
    }
}
