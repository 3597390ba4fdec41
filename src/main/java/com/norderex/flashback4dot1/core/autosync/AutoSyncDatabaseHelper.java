/*
 * Creates version 1 of the SQLite database. It has a single videos table that holds the video URIs
 * queued for automatic sync, each with a flag for whether its sync is ongoing.
 */
package com.norderex.flashback4dot1.core.autosync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AutoSyncDatabaseHelper extends SQLiteOpenHelper
{

    public AutoSyncDatabaseHelper(Context context)
    {
        super(context, "autosync.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS videos");
        // AUTOINCREMENT keeps SQLite from reusing the row ids of deleted rows.
        sqLiteDatabase.execSQL("CREATE TABLE videos (_id INTEGER PRIMARY KEY AUTOINCREMENT,video_uri TEXT,sync_ongoing INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
    }
}
