/*
 * Exposes the autosync videos table through a content provider. Every operation ignores the URI
 * and works on that one table, using the caller's selection, values and sort order. Reads use the
 * helper's readable database and writes use its writable one. The helper is created in onCreate.
 */
package com.norderex.flashback4dot1.core.autosync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class AutoSyncVideoProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.norderex.flashback4dot1.autosync");
    private AutoSyncDatabaseHelper dbHelper;

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        int deleteCount = writableDatabase.delete("videos", where, whereArgs);
        // The helper's database stays open for every write, since a cursor from query may still
        // read from it.
        return deleteCount;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        long rowId = writableDatabase.insert("videos", null, values);
        // SQLite insert returns -1 on failure, which gives null here. Otherwise the new row id is
        // appended; for example, row 5 gives CONTENT_URI/5.
        return rowId > 0 ? Uri.withAppendedPath(AutoSyncVideoProvider.CONTENT_URI, Long.toString(rowId)) : null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new AutoSyncDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Grouping and having clauses are not passed through.
        return this.dbHelper.getReadableDatabase().query("videos", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        // Returns the number of rows changed.
        return writableDatabase.update("videos", values, where, selectionArgs);
    }
}
