/*
 * Builds the app's SQLite database of two download tables through the SQLiteOpenHelper callbacks.
 * onCreate runs the two CREATE TABLE statements built by the private builders. onUpgrade drops
 * both tables, whose names come from Table, and then calls onCreate again, so any version change
 * discards every stored download row.
 */
package com.galmetra.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmetra.android.util.AppUtils;

/**
 * Opens "galmetra.db" at schema version 7, holding the app download table and the movie download
 * table.
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		// Raising the version from 7 makes existing installs run onUpgrade, which empties both
		// tables.
		super(context, "galmetra.db", null, 7);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		AppUtils.log("DBHelper", "onCreate()");
		String tableStr = getCreateTableStr();
		db.execSQL(tableStr);

		/** 下载视频表 */
		String tableMoviesStr = getCreateMoviesTableStr();
		db.execSQL(tableMoviesStr);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS keeps the upgrade from failing when a table was never created.
		db.execSQL("DROP TABLE IF EXISTS " + Table.TableName);
		db.execSQL("DROP TABLE IF EXISTS " + Table.MovieDownloadTableName);
		onCreate(db);
	}

	private String getCreateTableStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE ").append(Table.TableName);
		sb.append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY,");
		// app_id has no declared type, so SQLite gives it no type affinity. Inserting a row with
		// an app_id that already exists deletes the old row and inserts the new one, which gets a
		// new _id.
		sb.append("app_id").append(" UNIQUE ON CONFLICT REPLACE,");
		sb.append("name").append(" TEXT,");
		sb.append("logo_url").append(" TEXT,");
		sb.append("download_url").append(" TEXT,");
		sb.append("pkg_name").append(" TEXT,");
		sb.append("version_code").append(" TEXT,");
		sb.append("file_path").append(" TEXT,");
		sb.append("file_ext").append(" TEXT,");
		sb.append("download_type").append(" TEXT,");
		sb.append("speed").append(" TEXT,");
		sb.append("size").append(" INTEGER default(0),");
		// The closing parenthesis ends the statement. size and current start at 0 when an insert
		// leaves them out.
		sb.append("current").append(" INTEGER default(0))");
		return sb.toString();
	}

	/**
	 * 下载电影表
	 * */
	private String getCreateMoviesTableStr() {
		StringBuffer sb = new StringBuffer();
		// video_id follows the same replace-on-duplicate rule as app_id. Every other column,
		// including the sizes and counts, has TEXT affinity, so numbers are stored and compared as
		// text.
		sb.append("CREATE TABLE ").append(Table.MovieDownloadTableName)
				.append(" (").append("_id").append(" INTEGER PRIMARY KEY,")
				.append("video_id").append(" UNIQUE ON CONFLICT REPLACE,")
				.append("cate_id").append(" TEXT,")
				.append("video_name").append(" TEXT,")
				.append("video_url").append(" TEXT,")
				.append("download_url").append(" TEXT,")
				.append("video_type").append(" TEXT,")
				.append("type").append(" TEXT,")
				.append("logo_url").append(" TEXT,")
				.append("duration").append(" TEXT,")
				.append("play_duration").append(" TEXT,")
				.append("size").append(" TEXT,")
				.append("current_size").append(" TEXT,")
				.append("download_state").append(" TEXT,")
				.append("downloaded_count").append(" TEXT,")
				.append("download_path").append(" TEXT,")
				.append("total_count").append(" TEXT)");
		return sb.toString();
	}
}
