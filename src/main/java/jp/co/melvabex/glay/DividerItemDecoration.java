package jp.co.melvabex.glay;

import android.content.Context;

/**
 * The list divider of the app's screens: the RecyclerView library's divider, drawn between the
 * items in the given orientation.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
