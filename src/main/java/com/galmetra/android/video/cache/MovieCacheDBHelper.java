/*
 * Reads and writes rows of the downloaded-video table through one writable SQLiteDatabase that is
 * opened when the helper is built. open() hands out a shared instance, and rows are keyed by
 * video_id: insert() adds a row from a MovieModel, each update method changes a few columns of the
 * matching rows, and deleteDownloadData removes them. The two query methods map the columns back
 * onto MovieModel and its cacheModel. queryDownloadData also sorts the rows into lists by their
 * download_state code. Every method catches all exceptions and reports them only through its
 * return value, or not at all.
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

public class MovieCacheDBHelper {

	public static String TAG = "MovieCacheDBHelper";
	private Context mContext;
	private DatabaseHelper mDBHelper;
	/**
	 * Opened once in the constructor and used by every method; nothing in this class closes it.
	 */
	private  SQLiteDatabase db;

	/**
	 * Shared instance returned by open(); it is built from the Context of the first call, and
	 * contexts passed to later calls are ignored.
	 */
	private static MovieCacheDBHelper mcd = null;

	/**
	 * The outer null test skips the lock once the instance exists, and the second test inside the
	 * lock stops two racing threads from each building one. The constructor is public, so calling
	 * it directly bypasses the shared instance.
	 */
	public static MovieCacheDBHelper open(Context context) {
		if (mcd == null) {
			synchronized (MovieCacheDBHelper.class) {
				if (mcd == null) {
					mcd = new MovieCacheDBHelper(context);
				}
			}
		}
		return mcd;
	}
	/**
	 * Opens the writable database at construction, so building a helper touches the database file
	 * on the calling thread.
	 */
	public MovieCacheDBHelper(Context context) {
		this.mContext = context;
		mDBHelper = new DatabaseHelper(mContext);
		db = mDBHelper.getWritableDatabase();
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails, or 0 when
	 * an exception is thrown first, for example when cacheModel is null.
	 */
	public long insert(MovieModel movieModel) {
		long id = 0;
		try {
		  ContentValues values = new ContentValues();
          values.put("cate_id", movieModel.cate_id);
          values.put("download_state", movieModel.cacheModel.downloadState);
          values.put("downloaded_count", movieModel.cacheModel.downloadedCount);
          values.put("duration", movieModel.duration);
          values.put("logo_url", movieModel.img);
          values.put("play_duration", movieModel.play_duration);
          values.put("size", movieModel.size);
          values.put("total_count", movieModel.cacheModel.totalCount);
          values.put("type", movieModel.type);
          values.put("current_size", movieModel.cacheModel.currentSize);
          values.put("type", movieModel.type);
          values.put("video_id", movieModel.video_id);
          values.put("video_name", movieModel.name);
          values.put("video_type", movieModel.video_type);
          values.put("video_url", movieModel.video_url);
          values.put("download_url",movieModel.download_url);
          values.put("download_path", movieModel.cacheModel.downloadPath);
		  
          id =  db.insert(TableNames.videoTable, null, values);
		} catch (Exception e) {
		}
		return id;
	}
	
     /**
      * Returns false only on an exception or a -1 result; an update that matches no row returns 0
      * and still reports true.
      */
     public boolean updateDownloadStatus(String vid, int state) {
	   boolean isSuccess = true;
	   try {
		 String whereClause = "video_id = ?";
		 String[] whereArgs = new String[] {vid};
		 ContentValues values = new ContentValues();
		 values.put("download_state", state);
		 long result = db.update(TableNames.videoTable, values, whereClause, whereArgs);
		 if (result == -1) {
			isSuccess = false;
		 }
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	 }
     
   /**
    * Writes the model's download_state and total_count back to its row, matched by video_id;
    * failures are swallowed and the caller gets no result.
    */
   public void updateDownloadInfo(MovieModel movieModel) {
    try {
     String whereClause = "video_id = ?";
     String[] whereArgs = new String[] {movieModel.video_id};
     ContentValues values = new ContentValues();
     values.put("download_state", movieModel.cacheModel.downloadState);
     values.put("total_count", movieModel.cacheModel.totalCount);
     db.update(TableNames.videoTable, values, whereClause, whereArgs);
    } catch (Exception e) {
    }
   }

	/**
	 * Writes all three progress columns in one update, so downloaded_count, current_size and
	 * total_count change together. Here current_size is stored from a String, while
	 * updateDownloadCurrentSize stores a long and the queries read it with getLong.
	 */
	public boolean updateDownloadCount(String vid, int downloaded_count, String str_size, int total_count) {
		boolean isSuccess = true;
		try {
			String whereClause = "video_id = ?";
			String[] whereArgs = new String[] {vid};
			ContentValues values = new ContentValues();
			values.put("downloaded_count", downloaded_count);
			values.put("current_size", str_size);
			values.put("total_count", total_count);
		    long result = db.update(TableNames.videoTable, values, whereClause, whereArgs);
		    if (result == -1) {
		        isSuccess = false;
		     }	   
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	} 

	public boolean updateDownloadCurrentSize(String vid, long current_size) {
		boolean isSuccess = true;
		try {
		 String whereClause = "video_id = ?";
		 String[] whereArgs = new String[] {vid};
		 ContentValues values = new ContentValues();
		 values.put("current_size", current_size);
	     long result = db.update(TableNames.videoTable, values, whereClause, whereArgs);
	     if (result == -1) {
	       isSuccess = false;
	     } 
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}
	
	/**
	 * Stores the path that the query methods later load into cacheModel.downloadPath.
	 */
	public void updateFilePath(String vid, String file_path) {
	  try {
	   String whereClause = "video_id = ?";
	   String[] whereArgs = new String[] {vid};
	   ContentValues values = new ContentValues();
	   values.put("download_path", file_path);
	   db.update(TableNames.videoTable, values, whereClause, whereArgs);
	  } catch (Exception e) {
	  }
	}
	
	/**
	 * Stores a long into the size column, which the queries read back with getString.
	 */
	public boolean updateDownloadToatlSize(String vid, long size) {
		boolean isSuccess = true;
		try {
			String whereClause = "video_id = ?";
			String[] whereArgs = new String[] {vid};
			ContentValues values = new ContentValues();
			values.put("size", size);
			long result = db.update(TableNames.videoTable, values, whereClause, whereArgs);
			if (result == -1) {
			   isSuccess = false;
			}
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}
	
	/**
	 * Returns the first row matching vid as a MovieModel, or null when no row matches or the
	 * cursor is null. The cacheModel fields are written directly, so the model must come with a
	 * non-null cacheModel.
	 */
	public MovieModel queryDownloadModel(String vid) {
		MovieModel movieModel = null;
		try {
	      String selection = "video_id = ?";
	      String[] selectionArgs = new String[] { vid };
		
		  Cursor cursor = db.query(TableNames.videoTable,null, selection, selectionArgs, null, null, null);
		  if (cursor != null) {				
				// With zero rows moveToFirst just returns false, and the count check then leaves
				// the result null.
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					movieModel = new MovieModel();
	                // getColumnIndex gives -1 for an unknown column, so each name must match the
	                // table schema or the read throws into the catch.
	                movieModel.cate_id = cursor.getString(cursor.getColumnIndex("cate_id"));
	                movieModel.cacheModel.downloadState = cursor.getInt(cursor.getColumnIndex("download_state"));
	                movieModel.cacheModel.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloaded_count"));
	                movieModel.duration = cursor.getString(cursor.getColumnIndex("duration"));
	                movieModel.img = cursor.getString(cursor.getColumnIndex("logo_url"));
	                movieModel.play_duration = cursor.getString(cursor.getColumnIndex("play_duration"));
	                movieModel.size = cursor.getString(cursor.getColumnIndex("size"));
	                movieModel.cacheModel.totalCount = cursor.getInt(cursor.getColumnIndex("total_count"));
	                movieModel.cacheModel.currentSize = cursor.getLong(cursor.getColumnIndex("current_size"));
	                movieModel.type = cursor.getString(cursor.getColumnIndex("type"));
	                movieModel.video_id = cursor.getString(cursor.getColumnIndex("video_id"));
	                movieModel.name = cursor.getString(cursor.getColumnIndex("video_name"));
	                movieModel.video_type = cursor.getString(cursor.getColumnIndex("video_type"));
	                movieModel.video_url = cursor.getString(cursor.getColumnIndex("video_url"));
	                movieModel.download_url = cursor.getString(cursor.getColumnIndex("download_url"));
	                movieModel.cacheModel.downloadPath = cursor.getString((cursor.getColumnIndex("download_path")));		 
                } else {
                	movieModel = null; 
                }
		     cursor.close();      
		  } 
		} catch (Exception e) {
		}
		return movieModel;
	}
	
	
	/**
	 * Reads every row and returns one of four lists chosen by state: 0 waiting, 1 all, 2
	 * unfinished, 3 finished; any other state returns null. Example: rows with codes 32, 8 and 256
	 * in cursor order give state 0 → [32], 2 → [32, 8], 3 → [256], 1 → [32, 8, 256].
	 */
	public List<MovieModel> queryDownloadData(int state) {
		List<MovieModel> obj = null;
		List<MovieModel> allData = new ArrayList<MovieModel>();//全部下载数据
		List<MovieModel> successData = new ArrayList<MovieModel>();//已下载完成
		List<MovieModel> unFinishData = new ArrayList<MovieModel>();//未下载完成
	    List<MovieModel> waitData = new ArrayList<MovieModel>();//待下载
		Cursor cursor = null;
		try {
		  cursor = db.query(TableNames.videoTable,null, null, null, null, null, null, null);
		  if (cursor != null && cursor.moveToFirst()) {
		    do {
					MovieModel movieModel = new MovieModel();
	                movieModel.cate_id = cursor.getString(cursor.getColumnIndex("cate_id"));
	                movieModel.cacheModel.downloadState = cursor.getInt(cursor.getColumnIndex("download_state"));
	                movieModel.cacheModel.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloaded_count"));
	                movieModel.duration = cursor.getString(cursor.getColumnIndex("duration"));
	                movieModel.img = cursor.getString(cursor.getColumnIndex("logo_url"));
	                movieModel.play_duration = cursor.getString(cursor.getColumnIndex("play_duration"));
	                movieModel.size = cursor.getString(cursor.getColumnIndex("size"));
	                movieModel.cacheModel.totalCount = cursor.getInt(cursor.getColumnIndex("total_count"));
	                movieModel.cacheModel.currentSize = cursor.getLong(cursor.getColumnIndex("current_size"));
	                movieModel.type = cursor.getString(cursor.getColumnIndex("type"));
	                movieModel.video_id = cursor.getString(cursor.getColumnIndex("video_id"));
	                movieModel.name = cursor.getString(cursor.getColumnIndex("video_name"));
	                movieModel.video_type = cursor.getString(cursor.getColumnIndex("video_type"));
	                movieModel.video_url = cursor.getString(cursor.getColumnIndex("video_url"));
	                movieModel.download_url = cursor.getString(cursor.getColumnIndex("download_url"));
	                movieModel.cacheModel.downloadPath = cursor.getString((cursor.getColumnIndex("download_path")));	 
                    // Codes 1, 2, 4, 8, 16 and 32 count as unfinished and 256 as finished. A row
                    // with any other code lands in no list, not even the all list.
                    switch (movieModel.cacheModel.downloadState) {
                    case 1:
                    case 2:
                    case 4:
                    case 8:
                    case 16:
                    case 32:
                    	unFinishData.add(movieModel);
                       break;
                    case 256:
                    	successData.add(movieModel);
                       break;   
                    }
                    // Waiting uses the unfinished codes minus 8 and 16, so a row paused with 8 by
                    // MovieCacheManager.pauseDownload is unfinished but not waiting.
                    switch(movieModel.cacheModel.downloadState) {
                    case 1:
                    case 2:
                    case 4:
                    case 32:
                    	waitData.add(movieModel);
                   	   break;
                    }
		    } while (cursor.moveToNext());
		    // The all list is filled only after the loop ends. If an exception cuts the loop
		    // short, it stays empty while the partly filled per-state lists are still returned.
		    allData.addAll(unFinishData);
		    allData.addAll(successData);
		  }
        } catch (Exception e) {
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        }
		if (state == 0) {
			obj = waitData;//待下载
		} else if (state == 1) {
			obj = allData;//全部
		} else if (state == 2) {
			obj = unFinishData;//未完成
		} else if (state == 3) {
			obj = successData;//已下载完成
		}
		return obj;
	}
	
	/**
	 * Removes the table rows only; MovieCacheManager.deleteDownload deletes the file on disk
	 * separately.
	 */
	public void deleteDownloadData(String vid) {
	    try {
	    	db.delete(TableNames.videoTable, "video_id= ?",
   				new String[] { vid });
	    } catch (Exception e) {
		}
	}

}
