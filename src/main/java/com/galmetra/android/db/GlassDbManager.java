/*
 * Reads a table of glass profiles from an SQLite file at a fixed path on external storage; each
 * profile has a type, a name and twelve float values. A lazily created single instance holds the
 * open database. initialize prepares the directory, the file and the table. isTableReady and
 * getGlassCount are the only methods that open the database and store the handle, so getAllGlasses
 * and getGlass depend on one of them having run first. Most failures are swallowed and end in
 * empty results or zero counts.
 */
package com.galmetra.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.galmetra.android.model.GlassModel;
import com.galmetra.android.util.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GlassDbManager {
    private static GlassDbManager instance;
    /**
     * Set only by isTableReady and getGlassCount, and stays null until one of them has opened the
     * file.
     */
    private SQLiteDatabase database;
    public static final String dirPath = Constants.databaseDirectory;
    public static final String filePath = Constants.databasePath;
    /**
     * Both File objects are built from paths in Constants when the instance is constructed.
     */
    private File dirFile = new File(dirPath);
    private File dbFile = new File(filePath);

    private GlassDbManager() {
    }

    private void initDatabase() {
        String state = Environment.getExternalStorageState();
        // Nothing is prepared unless external storage is mounted. Otherwise the database field
        // stays as it was, possibly null.
        if (state.equals("mounted")) {
            if (!this.dirFile.exists()) {
                this.dirFile.mkdirs();
            }
            if (!this.dbFile.exists()) {
                try {
                    // The empty file created here is opened by openOrCreateDatabase as a new
                    // SQLite database. An IOException is only printed.
                    this.dbFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // isTableReady opens the database as a side effect, so the execSQL below has a
                // handle. The table is created only when the probe query failed, and any error in
                // this block is ignored.
                if (!isTableReady()) {
                    String createDb = buildGlassTableSql();
                    this.database.execSQL(createDb);
                }
            } catch (Exception e2) {
            }
        }
    }

    private String buildGlassTableSql() {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE ").append("glassinfo");
        sql.append(" (");
        sql.append("id").append(" INTEGER PRIMARY KEY,");
        // glass_type is UNIQUE with no ON CONFLICT clause, so SQLite rejects a duplicate type and
        // getGlass finds at most one row per type.
        sql.append("glass_type").append(" INTEGER UNIQUE,");
        sql.append("glass_name").append(" TEXT,");
        sql.append("data1").append(" FLOAT NOT NULL,");
        sql.append("data2").append(" FLOAT NOT NULL,");
        sql.append("data3").append(" FLOAT NOT NULL,");
        sql.append("data4").append(" FLOAT NOT NULL,");
        sql.append("data5").append(" FLOAT NOT NULL,");
        sql.append("data6").append(" FLOAT NOT NULL,");
        sql.append("data7").append(" FLOAT NOT NULL,");
        sql.append("data8").append(" FLOAT NOT NULL,");
        sql.append("data9").append(" FLOAT NOT NULL,");
        sql.append("data10").append(" FLOAT NOT NULL,");
        sql.append("data11").append(" FLOAT NOT NULL,");
        sql.append("data12").append(" FLOAT NOT NULL)");
        return sql.toString();
    }

    public ArrayList<GlassModel> getAllGlasses() {
        ArrayList<GlassModel> glasses = new ArrayList<>();
        // Any exception, including a null database or a missing table, ends the read and returns
        // the models collected so far, possibly none.
        try {
            Cursor cursor = this.database.query("glassinfo", null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GlassModel model = new GlassModel();
                    model.type = cursor.getInt(cursor.getColumnIndex("glass_type"));
                    model.name = cursor.getString(cursor.getColumnIndex("glass_name"));
                    model.data1 = cursor.getFloat(cursor.getColumnIndex("data1"));
                    model.data2 = cursor.getFloat(cursor.getColumnIndex("data2"));
                    model.data3 = cursor.getFloat(cursor.getColumnIndex("data3"));
                    model.data4 = cursor.getFloat(cursor.getColumnIndex("data4"));
                    model.data5 = cursor.getFloat(cursor.getColumnIndex("data5"));
                    model.data6 = cursor.getFloat(cursor.getColumnIndex("data6"));
                    model.data7 = cursor.getFloat(cursor.getColumnIndex("data7"));
                    model.data8 = cursor.getFloat(cursor.getColumnIndex("data8"));
                    model.data9 = cursor.getFloat(cursor.getColumnIndex("data9"));
                    model.data10 = cursor.getFloat(cursor.getColumnIndex("data10"));
                    model.data11 = cursor.getFloat(cursor.getColumnIndex("data11"));
                    model.data12 = cursor.getFloat(cursor.getColumnIndex("data12"));
                    glasses.add(model);
                }
            }
        } catch (Exception e) {
        }
        return glasses;
    }

    public GlassModel getGlass(int type) {
        GlassModel model = null;
        // The type is bound as a string. Because glass_type has INTEGER affinity, SQLite converts
        // the argument before comparing, so type 3 matches the row stored as 3.
        String[] selectionArgs = {String.valueOf(type)};
        Cursor cursor = this.database.query("glassinfo", null, "glass_type= ?", selectionArgs, null, null, null);
        // Returns null when no row has this type. Unlike getAllGlasses, a query error reaches the
        // caller.
        if (cursor != null && cursor.moveToFirst()) {
            model = new GlassModel();
            model.type = cursor.getInt(cursor.getColumnIndex("glass_type"));
            model.name = cursor.getString(cursor.getColumnIndex("glass_name"));
            model.data1 = cursor.getFloat(cursor.getColumnIndex("data1"));
            model.data2 = cursor.getFloat(cursor.getColumnIndex("data2"));
            model.data3 = cursor.getFloat(cursor.getColumnIndex("data3"));
            model.data4 = cursor.getFloat(cursor.getColumnIndex("data4"));
            model.data5 = cursor.getFloat(cursor.getColumnIndex("data5"));
            model.data6 = cursor.getFloat(cursor.getColumnIndex("data6"));
            model.data7 = cursor.getFloat(cursor.getColumnIndex("data7"));
            model.data8 = cursor.getFloat(cursor.getColumnIndex("data8"));
            model.data9 = cursor.getFloat(cursor.getColumnIndex("data9"));
            model.data10 = cursor.getFloat(cursor.getColumnIndex("data10"));
            model.data11 = cursor.getFloat(cursor.getColumnIndex("data11"));
            model.data12 = cursor.getFloat(cursor.getColumnIndex("data12"));
        }
        return model;
    }

    // Opens the database file and probes whether the glassinfo table exists
    public boolean isTableReady() {
        boolean result = false;
        try {
            this.database = SQLiteDatabase.openOrCreateDatabase(this.dbFile, null);
            Cursor cursor = this.database.rawQuery("select count(*)from glassinfo", null);
            // count(*) is never negative, so the result is true whenever the query runs and false
            // when it throws, as it does while glassinfo does not exist.
            if (cursor.moveToNext() && cursor.getInt(0) >= 0) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static GlassDbManager getInstance() {
        // Created on first call and reused afterwards. The constructor opens nothing, so the
        // database is first opened by initialize, isTableReady or getGlassCount.
        if (instance == null) {
            instance = new GlassDbManager();
        }
        return instance;
    }

    public int getGlassCount() {
        int result = 0;
        try {
            // Reopens the database on each call and replaces the stored handle. Returns 0 both for
            // an empty table and when the query fails.
            this.database = SQLiteDatabase.openOrCreateDatabase(this.dbFile, null);
            Cursor cursor = this.database.rawQuery("select count(*)from glassinfo", null);
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public void initialize() {
        initDatabase();
    }
}
