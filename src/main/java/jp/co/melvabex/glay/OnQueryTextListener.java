package jp.co.melvabex.glay;

/**
 * Told when the search text of a screen's search box is submitted or changed.
 */
public interface OnQueryTextListener {

    boolean onQueryTextSubmit(String query);

    boolean onQueryTextChange(String newText);
}
