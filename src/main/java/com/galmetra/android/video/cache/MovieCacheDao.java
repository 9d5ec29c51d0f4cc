/*
 * Reads and writes the SQLite rows that track cached movies, keyed by video_id, in the table named
 * by TableNames.videoTable. The shared instance opens a writable database once in its constructor,
 * and every method runs on that connection. insert copies a MovieModel and its cacheModel progress
 * into columns. findByVideoId and getMovies rebuild models from rows, and the update methods
 * rewrite one or two columns of every row matching a video_id. Download state is an integer code,
 * which getMovies groups into in-progress codes 1 to 32 and completed code 256.
 */
package com.galmetra.android.video.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.db.DatabaseHelper;
import com.galmetra.android.db.TableNames;
import com.galmetra.android.model.MovieModel;

import java.util.ArrayList;
import java.util.List;

public class MovieCacheDao {
	private static MovieCacheDao instance; 
	public static String TAG = "MovieCacheDBHelper";
	private Context context;
	private DatabaseHelper dbHelper;
	/**
	 * Opened once in the constructor and kept for the object's lifetime; no method here closes it.
	 */
	private SQLiteDatabase database;

	public MovieCacheDao(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Only the context passed on the first call is used; contexts passed on later calls are
	 * ignored.
	 */
	public static MovieCacheDao getInstance(Context context) {
		if (instance == null) { // 第一次检测
			synchronized (MovieCacheDao.class) { //同步锁
				if (instance == null) { // 第二次检测
					instance = new MovieCacheDao(context);
				}
			}
		}
		return instance;

	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
	 * model.cacheModel must be non-null because its fields are read directly.
	 */
	public long insert(MovieModel model) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("cate_id", model.cate_id);
		
		initialValues.put("download_state", model.cacheModel.downloadState);
		initialValues.put("downloaded_count", model.cacheModel.downloadedCount);
		
		initialValues.put("duration", model.duration);
		initialValues.put("logo_url", model.img);
		initialValues.put("play_duration", model.play_duration);
		initialValues.put("size", model.size);
		initialValues.put("total_count", model.cacheModel.totalCount);
		initialValues.put("type", model.type);
		initialValues.put("current_size", model.cacheModel.currentSize);
		initialValues.put("type", model.type);
		initialValues.put("video_id", model.video_id);
		
		initialValues.put("video_name", model.name);
		initialValues.put("video_type", model.video_type);
		initialValues.put("video_url", model.video_url);
		initialValues.put("download_url", model.download_url);
		initialValues.put("download_path", model.cacheModel.downloadPath);
		long returnId = database.insert(TableNames.videoTable, null, initialValues);
		return returnId;
	}
	
	
	/**
	 * Returns null when no row matches. When several rows share the id, only the first is read.
	 */
	public MovieModel findByVideoId(String videoId) {
		Cursor cursor = null;
		MovieModel model = null;
		try {
			String[] selectionArgs = { videoId };
			String whereClause = "video_id = ?";
			
			cursor = this.database.query(TableNames.videoTable, null, whereClause, selectionArgs, null,
					null, null);
			
			if(cursor == null) 
				return null;
			// The result of moveToFirst is not checked; the getCount test below is what handles an
			// empty result.
			cursor.moveToFirst();
			if(cursor.getCount() > 0) {
				// The cacheModel assignments below rely on MovieModel's constructor supplying a
				// cacheModel.
				model = new MovieModel();
				model.cate_id= cursor.getString(cursor.getColumnIndex("cate_id"));
				
				model.cacheModel.downloadState = cursor.getInt(cursor.getColumnIndex("download_state"));
				model.cacheModel.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloaded_count"));
			
				
				model.duration = cursor.getString(cursor.getColumnIndex("duration"));
				model.img = cursor.getString(cursor.getColumnIndex("logo_url"));
				model.play_duration = cursor.getString(cursor.getColumnIndex("play_duration"));
				model.size = cursor.getString(cursor.getColumnIndex("size"));
				model.cacheModel.totalCount = cursor.getInt(cursor.getColumnIndex("total_count"));
				model.cacheModel.currentSize = cursor.getLong(cursor.getColumnIndex("current_size"));
				model.type = cursor.getString(cursor.getColumnIndex("type"));
				model.video_id = cursor.getString(cursor.getColumnIndex("video_id"));
				model.name = cursor.getString(cursor.getColumnIndex("video_name"));
				model.video_type = cursor.getString(cursor.getColumnIndex("video_type"));
				model.video_url = cursor.getString(cursor.getColumnIndex("video_url"));
				model.download_url = cursor.getString(cursor.getColumnIndex("download_url"));
				model.cacheModel.downloadPath = cursor.getString(cursor.getColumnIndex("download_path"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// This return skips the close below and yields the model as built so far, which may be
			// null or only partly filled.
			return model;
		}
		// Reached only after a successful query, so cursor is non-null here.
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	
	/**
	 * 0: states 1, 2, 4, 32; 1: all (downloading first, then completed);
	 * 2: downloading (1-32); 3: completed (256); otherwise null.
	 */
	public List<MovieModel> getMovies(int downType) {
		List<MovieModel> models = new ArrayList<MovieModel>();
		List<MovieModel> errors = new ArrayList<MovieModel>();
		List<MovieModel> completes = new ArrayList<MovieModel>();
		List<MovieModel> downingModels = new ArrayList<MovieModel>();
		MovieModel model = null;
		Cursor cur = null;
		try {
			cur = this.database.query(TableNames.videoTable, null, null, null, null, null, null,
					null);
			// An empty table skips the loop, so every list is returned empty rather than null.
			if (cur != null && cur.moveToFirst()) {
				do {
					model = new MovieModel();
					
					model.cate_id= cur.getString(cur.getColumnIndex("cate_id"));
					
					model.cacheModel.downloadState = cur.getInt(cur.getColumnIndex("download_state"));
					model.cacheModel.downloadedCount = cur.getInt(cur.getColumnIndex("downloaded_count"));
				
					
					model.duration = cur.getString(cur.getColumnIndex("duration"));
					model.img = cur.getString(cur.getColumnIndex("logo_url"));
					model.play_duration = cur.getString(cur.getColumnIndex("play_duration"));
					model.size = cur.getString(cur.getColumnIndex("size"));
					model.cacheModel.totalCount = cur.getInt(cur.getColumnIndex("total_count"));
					model.cacheModel.currentSize  = cur.getLong(cur.getColumnIndex("current_size"));
					model.type = cur.getString(cur.getColumnIndex("type"));
					model.video_id = cur.getString(cur.getColumnIndex("video_id"));
					model.name = cur.getString(cur.getColumnIndex("video_name"));
					model.video_type = cur.getString(cur.getColumnIndex("video_type"));
					model.video_url = cur.getString(cur.getColumnIndex("video_url"));
					model.download_url = cur.getString(cur.getColumnIndex("download_url"));
					model.cacheModel.downloadPath = cur.getString(cur.getColumnIndex("download_path"));
					// Codes 1, 2, 4, 8, 16 and 32 go to downingModels, and 256 goes to completes;
					// a row with any other code is left out of both.
					switch (model.cacheModel.downloadState) {
					case 1:
					case 2:
					case 4:
					case 8:
					case 16:
					case 32:
						downingModels.add(model);
						break;
					case 256:
						completes.add(model);
						break;
					}
					
					// This second check is independent of the first, so rows in states 1, 2, 4 and
					// 32 sit in both downingModels and errors, while 8 and 16 appear only in
					// downingModels.
					switch (model.cacheModel.downloadState) {
					case 1:
					case 2:
					case 4:
					case 32:
						errors.add(model);
						break;
					}
				} while (cur.moveToNext());
				// models is filled only after the loop, so in-progress entries come before
				// completed ones regardless of row order; all lists share the same model objects.
				models.addAll(downingModels);
				models.addAll(completes);
			}

		} catch (Exception e) {
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		
		// Example: rows in states 2, 8 and 256 give [2] for 0, [2, 8, 256] for 1, [2, 8] for 2 and
		// [256] for 3; any other downType gives null.
		switch (downType) {
		case 0:
			return errors;
		case 1:
			return models;
		case 2:
			return downingModels;
		case 3:
			return completes;
		default:
			return null;
		}
	}

	/**
	 * Updates every row with this video_id and discards the affected-row count.
	 */
	public void updateDownloadPath(String videoId, String downloadPath) {
		String whereClause = "video_id = ?";
		String[] selectionArgs = { videoId };
		ContentValues args = new ContentValues();
		args.put("download_path", downloadPath);
		this.database.update(TableNames.videoTable, args, whereClause, selectionArgs); 
	}
	
	/**
	 * update reports the number of rows changed, so a video_id with no matching row still yields
	 * true.
	 */
	public boolean updateDownloadState(String videoId, int downloadState) {
		String whereClause = "video_id = ?";
		String[] selectionArgs = { videoId };
		ContentValues args = new ContentValues();
		args.put("download_state", downloadState);
		return this.database.update(TableNames.videoTable, args, whereClause, selectionArgs) != -1;
	}
	
	/**
	 * Gives the same true result on zero matching rows as updateDownloadState.
	 */
	public boolean updateCurrentSize(String videoId, long current_size) {
		String whereClause = "video_id = ?";
		String[] selectionArgs = { videoId };
		ContentValues args = new ContentValues();
		args.put("current_size", current_size);
		return this.database.update(TableNames.videoTable, args, whereClause, selectionArgs) != -1;
	}

	/**
	 * Writes state and total_count together in one update and leaves downloaded_count and the size
	 * columns untouched.
	 */
	public void updateStateAndCount(MovieModel model) {
		String whereClause = "video_id = ?";
		String[] selectionArgs = { model.video_id };
		ContentValues args = new ContentValues();
		args.put("download_state", model.cacheModel.downloadState);
		args.put("total_count", model.cacheModel.totalCount);
		this.database.update(TableNames.videoTable, args, whereClause, selectionArgs);
	}
	
	/**
	 * Errors are swallowed, so the caller gets no signal about whether a row existed or was
	 * removed.
	 */
	public void deleteByVideoId(String videoId) {
		try {
			this.database.delete(TableNames.videoTable, "video_id= ?", new String[] {videoId});
		}catch (Exception e) {
		}
	}
	
	/**
	 * This writes size as a long, while both readers load the column with getString.
	 */
	public boolean updateSize(String videoId, long size) {
		String whereClause = "video_id = ?";
		String[] selectionArgs = { videoId };
		ContentValues args = new ContentValues();
		args.put("size", size);
		return this.database.update(TableNames.videoTable, args, whereClause, selectionArgs) != -1;
	}
}
