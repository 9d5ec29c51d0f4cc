/*
 * Holds the SQLite table names that DatabaseHelper and MyDownloadProvider build statements
 * against.
 */
package com.galmetra.android.db;

public class TableNames {
    public static String downloadTable = "download";
    public static String videoTable = "movideDownload";
    public static String playerMemoryTable = "PlayerMemory";
}
