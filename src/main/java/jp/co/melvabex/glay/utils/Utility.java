package jp.co.melvabex.glay.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Utility is used by layouts that require determining and adjusting their own heights based on the list items they contain.
 * When used in outer list view with inner list views, can determine and adjust the height of each inner list view based on its
 * items for an output view [HEADER + INNER LIST VIEW (the list items that will compose this list view) + FOOTER].
 */
public class Utility {

    /**
     * Initiates total height in pixels after manually measuring its children for exact total height.
     * @param mListView Provides object readable information about an inner list view.
     */
    public static void setListViewHeightBasedOnChildren(ListView mListView) {
        ListAdapter listAdapter = mListView.getAdapter();
        // With no adapter the list's height is left untouched.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built without a recycled view and measured UNSPECIFIED in both
            // directions. This gives its natural size, not one constrained to the list's width.
            View listItem = listAdapter.getView(i, null, mListView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));
        }

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Dividers sit only between rows. Example: 3 rows of 100px with a 2px divider give 304px.
        params.height = totalHeight + (mListView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        mListView.setLayoutParams(params);
        mListView.requestLayout();
    }
}
