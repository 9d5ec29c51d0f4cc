/*
 * Creates and versions the app's SQLite schema through SQLiteOpenHelper. onCreate runs the two
 * CREATE TABLE statements from the private builders. onUpgrade drops both tables and rebuilds
 * them, so stored rows do not survive a version change. MyDownloadProvider opens its database
 * through this helper.
 */
package com.galmetra.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns galmetra.db, which holds the download and video tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // No cursor factory is passed, and the version is 7. Raising the version makes
        // SQLiteOpenHelper call onUpgrade on existing installs, which empties both tables.
        super(context, "galmetra.db", null, 7);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        String createDownloadSql = buildDownloadTableSql();
        db.execSQL(createDownloadSql);
        String createVideoSql = buildVideoTableSql();
        db.execSQL(createVideoSql);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades do not migrate: for any old/new version pair, both tables are dropped and then
        // recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.downloadTable);
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.videoTable);
        onCreate(db);
    }

    private String buildDownloadTableSql() {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE ").append(TableNames.downloadTable);
        sql.append(" (");
        sql.append("_id").append(" INTEGER PRIMARY KEY,");
        // app_id has no declared type. A later insert with an app_id that already exists removes
        // the earlier row and stores the new one instead of failing.
        sql.append("app_id").append(" UNIQUE ON CONFLICT REPLACE,");
        sql.append("name").append(" TEXT,");
        sql.append("logo_url").append(" TEXT,");
        sql.append("download_url").append(" TEXT,");
        sql.append("pkg_name").append(" TEXT,");
        sql.append("version_code").append(" TEXT,");
        sql.append("file_path").append(" TEXT,");
        sql.append("file_ext").append(" TEXT,");
        sql.append("download_type").append(" TEXT,");
        sql.append("speed").append(" TEXT,");
        // size and current default to 0 when an insert omits them. Every other column except _id
        // and app_id is TEXT.
        sql.append("size").append(" INTEGER default(0),");
        sql.append("current").append(" INTEGER default(0))");
        return sql.toString();
    }

    private String buildVideoTableSql() {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE ").append(TableNames.videoTable);
        sql.append(" (");
        sql.append("_id").append(" INTEGER PRIMARY KEY,");
        // As with app_id in the download table, a repeated video_id replaces the existing row.
        sql.append("video_id").append(" UNIQUE ON CONFLICT REPLACE,");
        sql.append("cate_id").append(" TEXT,");
        sql.append("video_name").append(" TEXT,");
        sql.append("video_url").append(" TEXT,");
        sql.append("download_url").append(" TEXT,");
        sql.append("video_type").append(" TEXT,");
        sql.append("type").append(" TEXT,");
        sql.append("logo_url").append(" TEXT,");
        sql.append("duration").append(" TEXT,");
        sql.append("play_duration").append(" TEXT,");
        // Sizes, counts and durations here are TEXT, unlike the INTEGER size of the download
        // table, so SQLite compares and sorts them as strings.
        sql.append("size").append(" TEXT,");
        sql.append("current_size").append(" TEXT,");
        sql.append("download_state").append(" TEXT,");
        sql.append("downloaded_count").append(" TEXT,");
        sql.append("download_path").append(" TEXT,");
        sql.append("total_count").append(" TEXT)");
        return sql.toString();
    }
}
