/*
 * Answers every content query with a one-row cursor built from the static row, whatever the uri,
 * projection, selection or sort; the row must be set first, as Device.pick does. Inserts, deletes
 * and updates change nothing.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** The device's address book: one contact with one phone number. */
public class Contacts extends ContentProvider {
    /**
     * Shared by every instance and read afresh on each query, so a later assignment shows in the
     * next cursor.
     */
    public static ContentValues row;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Values are read in this key order, so each one lines up with its column.
        String[] columns = row.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = row.get(columns[i]);
        }
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
