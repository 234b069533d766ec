package jp.co.melvabex.glay;

import android.view.View;

/**
 * Told when a list item is clicked (with its position), its preview is clicked or long-pressed,
 * or a header image is clicked.
 */
public interface OnItemClickListener {

    void OnItemClick(Object item, int position);

    void OnPreviewClick(Object item, int position);

    void OnPreviewLongClick(Object item, View view);

    void OnImageClick(int position);
}
