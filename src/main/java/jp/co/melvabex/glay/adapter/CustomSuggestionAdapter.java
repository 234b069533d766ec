/*
 * Shows search-history suggestions, each with a delete icon. Deleting an entry opens a
 * confirmation dialog. On OK the entry is removed, the remaining entries are saved in reverse
 * order through ResumeDataStorage, the ListView height is recomputed and the listener is called.
 * Whenever the list contains the "remove search history" string, every row is centred, uses the
 * delete-all colours and hides its icon. Row views are reused through a holder kept in each view's
 * tag.
 */
package jp.co.melvabex.glay.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.listener.DialogButtonClickListener;
import jp.co.melvabex.glay.utils.Utility;

public class CustomSuggestionAdapter extends ArrayAdapter<String> {
    LayoutInflater inflater;
    private Activity activity;
    /**
     * The same list that was given to ArrayAdapter, so removals here change what the adapter
     * shows.
     */
    private ArrayList<String> data;
    private ResumeDataStorage storage;
    /**
     * historyList and listener are set only by the second constructor. The confirm-delete path
     * needs both, so the first constructor suits lists where no delete is confirmed.
     */
    ListView historyList;
    private TextView txtOK, txtCancel;
    /**
     * A scratch list that is rebuilt on every confirmed delete before it is saved.
     */
    private ArrayList<String> originalList;
    SuggestionsViewHolder holder;
    DialogButtonClickListener listener;

    public CustomSuggestionAdapter(Activity activity, int resource, ArrayList<String> objects) {
        super(activity, resource, objects);
        this.activity = activity;
        this.data = objects;
        inflater = LayoutInflater.from(activity);
        storage = new ResumeDataStorage(activity);
        originalList = new ArrayList<>();
    }

    public CustomSuggestionAdapter(Activity activity, int resource, ArrayList<String> objects, ListView historyList,
                                   DialogButtonClickListener listener) {
        super(activity, resource, objects);
        this.activity = activity;
        this.data = objects;
        inflater = LayoutInflater.from(activity);
        storage = new ResumeDataStorage(activity);
        this.historyList = historyList;
        this.listener = listener;
        originalList = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionsViewHolder holder;

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflates only when no recycled view was given, and attaches a holder so later reuse
            // skips the view lookups.
            convertView = inflater.inflate(R.layout.suggest_item, parent, false);
            holder = new SuggestionsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionsViewHolder) convertView.getTag();
        }

        // Get the data item for this position
        holder.textView.setText(data.get(position));

        // Checks the whole list, not just this row. So when that entry is present, every row,
        // including normal suggestions, gets the centred delete-all style.
        if (data.contains(activity.getResources().getString(R.string.remove_search_history))) {
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setTextColor(ContextCompat.getColorStateList(activity, R.drawable.state_delete_all_text));
            holder.imgRemoveHistory.setVisibility(View.GONE);
        } else {
            holder.textView.setGravity(Gravity.LEFT);
            holder.textView.setTextColor(ContextCompat.getColorStateList(activity, R.drawable.state_search_text));
            holder.imgRemoveHistory.setVisibility(View.VISIBLE);
        }

        // Set again on each getView so a reused row captures its current position.
        holder.imgRemoveHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(position);
            }
        });


        return convertView;
    }

    /**
     * The position is captured when the dialog opens, and it is used as the index to remove on OK.
     */
    private void showConfirmDialog(final int position) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.ThemeDialogCustomBackground);

        alertDialog.setTitle(activity.getResources().getString(R.string.remove_history_title))
                .setMessage(activity.getResources().getString(R.string.confirm_to_delete_one))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }
                )
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        data.remove(position);
                        if (data.size() >= 0) {
                            originalList.clear();
                            // Copies the remaining entries in reverse. For example, [a, b, c] is
                            // saved as [c, b, a], the opposite of the order shown.
                            for (int i = data.size() - 1; i >= 0; i--) {
                                originalList.add(data.get(i));
                            }
                        }

                        storage.storeSuggestionData(originalList);

                        dialog.dismiss();
                        // Recomputes the ListView height for the new number of rows before the
                        // adapter refreshes.
                        Utility.setListViewHeightBasedOnChildren(historyList);
                        notifyDataSetChanged();
                     // Needs a listener from the second constructor.
                     listener.onButtonClick();
                    }
                });

        AlertDialog alert = alertDialog.create();
        alert.show();

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when an entry before them is deleted.
        return position;
    }

    /**
     * Caches the text and delete-icon views so getView does not look them up on each reuse.
     */
    private class SuggestionsViewHolder {
        ImageView imgRemoveHistory;
        TextView textView;

        public SuggestionsViewHolder(View v) {
            textView = v.findViewById(R.id.suggestion_text);
            imgRemoveHistory = v.findViewById(R.id.imgRemoveHistory);
        }
    }
}
