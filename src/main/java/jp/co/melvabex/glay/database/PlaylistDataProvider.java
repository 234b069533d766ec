/*
 * Reads and writes rows of the SQLite "playlist" table through one process-wide instance that
 * getInstance creates on first use, opening a writable database in its constructor. readAll and
 * readOne query through the base class's queryTable and turn each row into a Playlist with
 * CustomCursorWrapper.getPlaylist. create inserts a playlist's title and deleted flag, and delete
 * either removes the row or marks it deleted. The instance also holds an in-memory list of Data
 * that callers replace and read back.
 */
package jp.co.melvabex.glay.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.model.playlist.Data;
import jp.co.melvabex.glay.model.playlist.Playlist;

public class PlaylistDataProvider extends BaseDataProvider<Playlist> {

    /**
     * Created on the first getInstance call; later calls ignore their Context argument and return
     * this same object.
     */
    private static PlaylistDataProvider instance;

    private SQLiteDatabase db;

    private Context context;

    /**
     * Replaced as a whole by setPlaylists; this class never loads it from or saves it to the
     * database.
     */
    private List<Data> playlists = new ArrayList<>();

    private PlaylistDataProvider(Context ctx) {
        // The application context is kept so that this long-lived object does not hold on to a
        // passed-in Activity.
        this.context = ctx.getApplicationContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public static PlaylistDataProvider getInstance(Context ctx) {
        if (instance == null) {
            instance = new PlaylistDataProvider(ctx);
        }
        return instance;
    }

    public void  setPlaylists(List<Data> playlists) {
        this.playlists = playlists;
    }

    public List<Data> getPlaylists() {
        return playlists;
    }

    @Override
    public Boolean update(Playlist update) {
        return null;
    }

    @Override
    public List<Playlist> readAll() {
        List<Playlist> result = new ArrayList<>();
        // Only rows with is_deleted = 0 are returned, so rows soft-deleted by delete(id, true)
        // drop out here.
        String selection = "is_deleted = ?";
        String[] selectionArgs = {String.valueOf(0)};
        CustomCursorWrapper cursor = queryTable(db, "playlist", selection, selectionArgs);
        try {
            // With no matching rows the cursor ends up after the last row, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                result.add(cursor.getPlaylist());
                cursor.moveToNext();
            }
        }finally {
            cursor.close();
        }

        return result;
    }

    @Override
    public Playlist readOne(int id) {
        // The deleted flag is not checked here, so a soft-deleted playlist is still found; null
        // means no row has this id.
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(id)};
        CustomCursorWrapper cursor = queryTable(db, "playlist", selection, selectionArgs);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getPlaylist();
        }finally {
            cursor.close();
        }
    }

    @Override
    public long create(Playlist playlist) {
        ContentValues values = getContentValues(playlist);
        // Returns the new row id, or -1 if the insert failed.
        return db.insert("playlist", null, values);
    }

    @Override
    public Boolean delete(int id, boolean isSoftDelete) {
        // Either branch returns true only when a row with this id matched.
        if(!isSoftDelete) {
            return db.delete("playlist", "_id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        ContentValues values = new ContentValues();
        values.put("is_deleted", 1);
        return db.update("playlist",
                    values,
                    "_id = ?",
                    new String[]{String.valueOf(id)}) > 0;
    }

    private ContentValues getContentValues(Playlist playlist){
        ContentValues values = new ContentValues();
        values.put("title", playlist.getTitle());
        // A playlist whose isDeleted() is true on create is stored as deleted and never appears in
        // readAll.
        values.put("is_deleted", playlist.isDeleted());
        return values;
    }
}
