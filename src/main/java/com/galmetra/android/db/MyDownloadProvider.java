/*
 * Exposes the download table of DatabaseHelper's database as a content provider under the
 * authority com.galmetra. Three URIs, download, downloadtype and downloadid, all address the same
 * table. They differ only in which change notifications a write sends and which URI a returned
 * cursor watches, so observers of one URI can refresh after writes made through another. Errors
 * are printed and turned into null or 0 results.
 */
package com.galmetra.android.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class MyDownloadProvider extends ContentProvider {
    public static Uri downloadUri = Uri.parse("content://com.galmetra/download");
    public static Uri downloadIdUri = Uri.parse("content://com.galmetra/downloadid");
    public static Uri downloadTypeUri = Uri.parse("content://com.galmetra/downloadtype");
    /**
     * -1 is returned for a URI that matches none of the three patterns, and no switch below has a
     * case for it.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    private SQLiteDatabase database;

    static {
        uriMatcher.addURI("com.galmetra", "download", 10);
        uriMatcher.addURI("com.galmetra", "downloadtype", 11);
        uriMatcher.addURI("com.galmetra", "downloadid", 12);
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        DatabaseHelper dbOpenHelper = new DatabaseHelper(getContext());
        // The writable database is opened once here and used by all four operations for the
        // provider's lifetime.
        this.database = dbOpenHelper.getWritableDatabase();
        return true;
    }

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        try {
            // Deletes by selection alone, whatever the URI, and only the download URI is notified.
            result = this.database.delete(TableNames.downloadTable, selection, selectionArgs);
            if (result > 0) {
                notifyDownloadChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = 0;
        }
        return result;
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        // Returns the same directory MIME type for every URI.
        return "vnd.android.cursor.dir/app";
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        try {
            int count = uriMatcher.match(uri);
            // The row is inserted before the match is used, so an unmatched URI still inserts but
            // sends no notification. SQLite reports a failed insert as -1, which leaves the result
            // null.
            long id = this.database.insert(TableNames.downloadTable, null, values);
            if (id > 0) {
                switch (count) {
                    case 10:
                        notifyDownloadChanged();
                        break;
                    case 11:
                        notifyDownloadTypeChanged();
                        break;
                    case 12:
                        notifyDownloadIdChanged();
                        break;
                }
                result = ContentUris.withAppendedId(uri, id);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder;
        Cursor ret = null;
        try {
            // An unmatched URI reaches no case and returns null without querying.
            int count = uriMatcher.match(uri);
            queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(TableNames.downloadTable);
            switch (count) {
                case 10:
                    // A failure here still hands back whatever cursor was obtained
                    try {
                        ret = queryBuilder.query(this.database, projection, selection, selectionArgs, null, null, sortOrder);
                        ret.setNotificationUri(getContext().getContentResolver(), downloadUri);
                        break;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                case 11:
                    // Unlike case 10, an exception here goes to the outer catch, so null is
                    // returned even if a cursor was already created.
                    ret = queryBuilder.query(this.database, projection, selection, selectionArgs, null, null, sortOrder);
                    ret.setNotificationUri(getContext().getContentResolver(), downloadTypeUri);
                    break;
                case 12:
                    ret = queryBuilder.query(this.database, projection, selection, selectionArgs, null, null, sortOrder);
                    ret.setNotificationUri(getContext().getContentResolver(), downloadIdUri);
                    break;
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            return null;
        }
        return ret;
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        try {
            int count = uriMatcher.match(uri);
            // The table is updated for any URI. The match only decides which URIs are notified
            // afterwards.
            result = this.database.update(TableNames.downloadTable, values, selection, selectionArgs);
            if (result > 0) {
                switch (count) {
                    case 10:
                        notifyDownloadChanged();
                        break;
                    case 11:
                        notifyDownloadChanged();
                        notifyDownloadTypeChanged();
                        break;
                    case 12:
                        notifyDownloadTypeChanged();
                        break;
                }
                // The downloadid URI is notified whenever rows changed, whatever the match. For
                // example, an update through downloadtype notifies download, downloadtype and
                // downloadid.
                notifyDownloadIdChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = 0;
        }
        return result;
    }

    private void notifyDownloadChanged() {
        // A null observer excludes no registered observer from the notification.
        getContext().getContentResolver().notifyChange(downloadUri, null);
    }

    private void notifyDownloadTypeChanged() {
        getContext().getContentResolver().notifyChange(downloadTypeUri, null);
    }

    private void notifyDownloadIdChanged() {
        getContext().getContentResolver().notifyChange(downloadIdUri, null);
    }
}
