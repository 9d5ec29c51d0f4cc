/*
 * Keeps one shared handle on a separate SQLite file, at a path read from ConstantStaticField,
 * holding a single glassinfo table whose rows map to GlassModel. Callers take the instance from
 * getInstance and call open first. open creates the folder and the file when external storage is
 * mounted, and creates the table when tabIsExist reports it missing. The select methods then read
 * through the db field that tabIsExist or selectCount opened. Most failures are swallowed and show
 * up as false, 0, an empty list or null.
 */
package com.galmetra.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.galmetra.android.model.GlassModel;
import com.galmetra.android.util.ConstantStaticField;
import com.galmetra.android.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SQLiteHelper {
	public static final String SQL_CATALOG = ConstantStaticField.SQL_CATALOG;
	public static final String SQL_FILE = ConstantStaticField.SQL_FILE;
	/**
	 * Assigned only by tabIsExist and selectCount, so one of them (through open) must run before
	 * either select method.
	 */
	private SQLiteDatabase db;
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SQLiteHelper mHelper;
	private File mPath = new File(SQL_CATALOG);
	private File mFile = new File(SQL_FILE);

	private SQLiteHelper() {
	}

	private void createDataBase() {
		// When storage is not mounted nothing is created and db keeps whatever handle it had.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {

			if (!mPath.exists()) {
				mPath.mkdirs();
			}

			if (!mFile.exists()) {
				try {
					// A failed create only prints the trace; the open below then fails and is
					// caught.
					mFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			try {
				// Besides the check, this call opens db, which the execSQL below depends on.
				boolean b = tabIsExist();
				if (!b) {
					String tableStr = getCreateTableStr();
					db.execSQL(tableStr);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reports whether counting glassinfo succeeds. A missing table makes rawQuery throw, which is
	 * caught, so the result is false. Any row read gives a count of at least 0, so the result is
	 * true.
	 */
	public boolean tabIsExist() {
		int count = 0;
		boolean isCrt = false;
		try {
			if (db != null) {
				// Closes the old handle so that reopening does not leave two connections open.
				db.close();
			}
			db = SQLiteDatabase.openOrCreateDatabase(mFile, null);
			String sql = "select count(*)from glassinfo";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
				AppUtils.log("sqlite", "count:" + count);
				if (count >= 0) {
					isCrt = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
		}
		return isCrt;
	}

	/**
	 * Returns the glassinfo row count after reopening db. Both an empty table and any failure give
	 * 0.
	 */
	public int selectCount() {
		int count = 0;
		try {
			if (db != null) {
				db.close();
			}
			db = SQLiteDatabase.openOrCreateDatabase(mFile, null);
			String sql = "select count(*)from glassinfo";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
		}
		AppUtils.log("sqlite", "count:" + count);
		return count;
	}

	public static SQLiteHelper getInstance() {
		if (mHelper == null) {
			mHelper = new SQLiteHelper();
		}
		return mHelper;
	}

	private String getCreateTableStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE ").append("glassinfo");
		sb.append(" (");
		sb.append("id").append(" INTEGER PRIMARY KEY,");
		// UNIQUE without a conflict clause makes an insert with an existing glass_type fail
		// instead of replacing the row. The twelve data columns reject NULL.
		sb.append("glass_type").append(" INTEGER UNIQUE,");
		sb.append("glass_name").append(" TEXT,");
		sb.append("data1").append(" FLOAT NOT NULL,");
		sb.append("data2").append(" FLOAT NOT NULL,");
		sb.append("data3").append(" FLOAT NOT NULL,");
		sb.append("data4").append(" FLOAT NOT NULL,");
		sb.append("data5").append(" FLOAT NOT NULL,");
		sb.append("data6").append(" FLOAT NOT NULL,");
		sb.append("data7").append(" FLOAT NOT NULL,");
		sb.append("data8").append(" FLOAT NOT NULL,");
		sb.append("data9").append(" FLOAT NOT NULL,");
		sb.append("data10").append(" FLOAT NOT NULL,");
		sb.append("data11").append(" FLOAT NOT NULL,");
		sb.append("data12").append(" FLOAT NOT NULL)");

		return sb.toString();
	}

	public void open() {
		createDataBase();
	}

	/**
	 * Returns every glassinfo row in query order, reading columns by name. An exception partway
	 * through keeps the models already added, and a failure at the start gives an empty list.
	 */
	public ArrayList<GlassModel> select() {
		ArrayList<GlassModel> list = new ArrayList<GlassModel>();
		try {
			Cursor cursor = db.query("glassinfo", null, null, null, null,
					null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					GlassModel model = new GlassModel();
					model.type = cursor.getInt(cursor
							.getColumnIndex("glass_type"));
					model.name = cursor.getString(cursor
							.getColumnIndex("glass_name"));
					model.data1 = cursor.getFloat(cursor
							.getColumnIndex("data1"));
					model.data2 = cursor.getFloat(cursor
							.getColumnIndex("data2"));
					model.data3 = cursor.getFloat(cursor
							.getColumnIndex("data3"));
					model.data4 = cursor.getFloat(cursor
							.getColumnIndex("data4"));
					model.data5 = cursor.getFloat(cursor
							.getColumnIndex("data5"));
					model.data6 = cursor.getFloat(cursor
							.getColumnIndex("data6"));
					model.data7 = cursor.getFloat(cursor
							.getColumnIndex("data7"));
					model.data8 = cursor.getFloat(cursor
							.getColumnIndex("data8"));
					model.data9 = cursor.getFloat(cursor
							.getColumnIndex("data9"));
					model.data10 = cursor.getFloat(cursor
							.getColumnIndex("data10"));
					model.data11 = cursor.getFloat(cursor
							.getColumnIndex("data11"));
					model.data12 = cursor.getFloat(cursor
							.getColumnIndex("data12"));

					list.add(model);
				}
			}
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Looks up one row by glass_type, passed as a bound string argument, for example 3 becomes
	 * {"3"}. Because glass_type is UNIQUE, moveToFirst sees at most one row. Returns null when no
	 * row matches, and query errors are not caught here.
	 */
	public GlassModel select(int glassType) {
		// 查询
		String where = "glass_type= ?";
		String[] arg = new String[] { String.valueOf(glassType) };
		Cursor cursor = db.query("glassinfo", null, where, arg, null, null,
				null);
		GlassModel model = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				model = new GlassModel();
				model.type = cursor.getInt(cursor.getColumnIndex("glass_type"));
				model.name = cursor.getString(cursor
						.getColumnIndex("glass_name"));
				model.data1 = cursor.getFloat(cursor
						.getColumnIndex("data1"));
				model.data2 = cursor.getFloat(cursor
						.getColumnIndex("data2"));
				model.data3 = cursor.getFloat(cursor
						.getColumnIndex("data3"));
				model.data4 = cursor.getFloat(cursor
						.getColumnIndex("data4"));
				model.data5 = cursor.getFloat(cursor
						.getColumnIndex("data5"));
				model.data6 = cursor.getFloat(cursor
						.getColumnIndex("data6"));
				model.data7 = cursor.getFloat(cursor
						.getColumnIndex("data7"));
				model.data8 = cursor.getFloat(cursor
						.getColumnIndex("data8"));
				model.data9 = cursor.getFloat(cursor
						.getColumnIndex("data9"));
				model.data10 = cursor.getFloat(cursor
						.getColumnIndex("data10"));
				model.data11 = cursor.getFloat(cursor
						.getColumnIndex("data11"));
				model.data12 = cursor.getFloat(cursor
						.getColumnIndex("data12"));
			}
		}
		return model;
	}
}
