package jp.co.melvabex.glay.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import jp.co.melvabex.glay.model.playlist.Playlist;

/**
 * Cursor over "playlist" rows that reads the current row as a Playlist.
 */
public class CustomCursorWrapper extends CursorWrapper {

    public CustomCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public Playlist getPlaylist() {
        return new Playlist(
                getInt(getColumnIndexOrThrow("_id")),
                getString(getColumnIndexOrThrow("title")),
                getInt(getColumnIndexOrThrow("is_deleted")) == 1);
    }
}
