/*
 * Shows a filterable list of saved search keywords, each row with a remove button. Typed text is
 * matched against the suggestions list as a case-insensitive prefix, and each published match
 * replaces the rows shown, so no rows appear until a filter with non-empty text has run. Removing
 * a row first asks for confirmation. It then deletes the keyword from the list loaded from
 * ResumeDataStorage, saves that list back and makes it the new filter source. After every filter
 * result and every removal, the history ListView's height is recomputed, and a confirmed removal
 * also notifies the button listener.
 */
package jp.co.melvabex.glay.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.listener.DialogButtonClickListener;
import jp.co.melvabex.glay.utils.Utility;

public class SearchAdapter extends BaseAdapter implements Filterable {
    /**
     * Rows currently shown; starts empty and is replaced by each published filter result.
     */
    private ArrayList<String> data;
    /**
     * Source the filter searches; first the list passed to the constructor, then the stored list
     * once a removal has happened.
     */
    private ArrayList<String> suggestions;
    private Drawable suggestionIcon;
    private LayoutInflater inflater;
    private boolean ellipsize;
    private ListView historyList;
    private DialogButtonClickListener listener;
    private Activity activity;
    private ResumeDataStorage dataStorage;
    /**
     * Keyword list read from storage; removals are applied here and saved back.
     */
    private ArrayList<String> originalList;

    public SearchAdapter(Activity activity, ArrayList<String> data, Drawable suggestionIcon,
                         boolean ellipsize, ListView historyList, DialogButtonClickListener listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.data = new ArrayList<>();
        this.suggestions = data;
        this.suggestionIcon = suggestionIcon;
        this.ellipsize = ellipsize;
        this.historyList = historyList;
        this.listener = listener;
        dataStorage = new ResumeDataStorage(activity);
        originalList = dataStorage.getSuggestionData();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // An empty or null constraint leaves results.values null, so publishResults keeps
                // the rows already shown instead of clearing them.
                if (!TextUtils.isEmpty(constraint)) {
                    List<String> founded = new ArrayList<>();
                    for (String item : suggestions) {
                        // Case-insensitive prefix match: with constraint "ab", "Abc" matches but
                        // "xab" does not.
                        if (item.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            founded.add(item);
                        }
                    }
                    results.values = founded;
                    results.count = founded.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    data = (ArrayList<String>) results.values;

                    // Set height of History
                    Utility.setListViewHeightBasedOnChildren(historyList);

                    notifyDataSetChanged();
                }

            }
        };
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SuggestionsViewHolder suggestionsViewHolder;

        // Rows are recycled, and the holder cached in the tag saves repeated findViewById calls on
        // reused views.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.suggest_item, parent, false);

            // cache the holder for this view
            suggestionsViewHolder = new SuggestionsViewHolder(convertView);
            convertView.setTag(suggestionsViewHolder);
        } else {
            suggestionsViewHolder = (SuggestionsViewHolder) convertView.getTag();
        }

        String currentSuggestion = (String) getItem(position);

        suggestionsViewHolder.textView.setText(currentSuggestion);

        if (ellipsize) {
            suggestionsViewHolder.textView.setSingleLine();
            suggestionsViewHolder.textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        // The listener is replaced on every bind, so the remove button always carries the position
        // of the row it currently shows.
        suggestionsViewHolder.imgRemoveHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(position);
            }
        });

        return convertView;
    }

    /**
     * Cancel only dismisses the dialog, and OK removes the keyword shown at position.
     */
    private void showConfirmDialog(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ThemeDialogCustomBackground);
        builder.setTitle(activity.getResources().getString(R.string.remove_history_title)).setMessage(activity.getResources().getString(R.string.confirm_to_delete_one)).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

                // The stored list is searched before data.remove runs, because getItem reads data
                // and would return the next row once the entry is gone. Only the first equal
                // keyword is removed. The break ends the for-each right after the removal, since
                // taking another step after changing the list would throw
                // ConcurrentModificationException.
                int i = 0;
                for (String keyword : originalList) {
                    if (keyword.equals(getItem(position))) {
                        originalList.remove(i);
                        break;
                    }
                    i++;
                }

                data.remove(position);

                // Later filtering draws from the updated stored list, so the removed keyword no
                // longer comes back as a match.
                suggestions = originalList;
                dataStorage.storeSuggestionData(originalList);

                dialog.dismiss();

                // The height is recomputed for the shorter list, and the listener is called only
                // after the adapter has been refreshed.
                Utility.setListViewHeightBasedOnChildren(historyList);
                notifyDataSetChanged();
                listener.onButtonClick();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Holds the text view and remove-button view of one inflated suggest_item row.
     */
    private class SuggestionsViewHolder {
        TextView textView;
        ImageView imgRemoveHistory;

        public SuggestionsViewHolder(View convertView) {

            textView = convertView.findViewById(R.id.suggestion_text);
            imgRemoveHistory = convertView.findViewById(R.id.imgRemoveHistory);
        }

    }
}
