package jp.co.melvabex.glay.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.melvabex.glay.OnItemClickListener;

/**
 * The sectioned category list of the music and movie lists: category headers over a base adapter
 * of groups, and a trailing loading row, without the top-image row.
 */
public class MusicRecyclerViewAdapter extends CategoryRecyclerViewAdapter {

    public MusicRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                    RecyclerView.Adapter baseAdapter, OnItemClickListener listener) {
        super(context, sectionResourceId, textResourceId, baseAdapter, null, listener);
    }
}
