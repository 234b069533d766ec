package jp.co.melvabex.glay.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Reads and writes the rows of one table as objects of type T.
 */
public abstract class BaseDataProvider<T> {

    public abstract Boolean update(T update);

    public abstract List<T> readAll();

    public abstract T readOne(int id);

    public abstract long create(T item);

    public abstract Boolean delete(int id, boolean isSoftDelete);

    /**
     * All columns of the rows matching the selection, whose ? marks take selectionArgs in order.
     */
    protected CustomCursorWrapper queryTable(SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
        return new CustomCursorWrapper(db.query(table, null, selection, selectionArgs, null, null, null));
    }
}
