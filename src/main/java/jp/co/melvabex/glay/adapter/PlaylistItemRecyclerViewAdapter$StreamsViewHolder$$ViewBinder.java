/*
 * Attaches the six row views of a StreamsViewHolder by resource id and detaches them again. bind
 * hands back an InnerUnbinder, whose constructor looks up each required view in source and stores
 * it in the holder's fields. unbind clears those fields and then its own target, so calling unbind
 * a second time throws IllegalStateException.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class PlaylistItemRecyclerViewAdapter$StreamsViewHolder$$ViewBinder<T extends PlaylistItemRecyclerViewAdapter.StreamsViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends PlaylistItemRecyclerViewAdapter.StreamsViewHolder> implements Unbinder {
        protected T target;

        /**
         * Keeps the target so that unbind can clear the same holder later.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // Each lookup is required and typed, so the layout must hold a view with this id of
            // this class.
            target.tvNo = finder.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
            target.tvDuration = finder.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
            // The field name and the resource id differ: ivPlayingIndicator is filled from
            // ivEquilizer.
            target.ivPlayingIndicator = finder.findRequiredViewAsType(source, R.id.ivEquilizer, "field 'ivPlayingIndicator'", ImageView.class);
            target.dropDownView = finder.findRequiredViewAsType(source, R.id.ibDropDown, "field 'dropDownView'", ImageButton.class);
            target.ivTicket = finder.findRequiredViewAsType(source, R.id.ivTicket,"field 'ivTicket'",ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run, and this guard keeps a second call from
            // going further.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvNo = null;
            target.tvTitle = null;
            target.tvDuration = null;
            target.ivPlayingIndicator = null;
            target.dropDownView = null;
            target.ivTicket = null;

            // Dropping the target reference is what makes the guard above fire on a repeat call.
            this.target = null;
        }
    }
}
