/*
 * Walks only the top level of the CacheStore's directory and writes its totals into that shared
 * store after the loop ends, never during it.
 */
package com.galmetra.android.util;

import java.io.File;

/**
 * 扫描缓存目录，统计文件总大小、数量并记录修改时间
 */
class FolderScanTask implements Runnable {

    final FileCache.CacheStore state;

    FolderScanTask(FileCache.CacheStore state) {
        this.state = state;
    }

    @Override
    public void run() {
        File[] files = state.directory.listFiles();
        // listFiles returns null when the directory is missing or unreadable; the old size and
        // count then stay unchanged.
        if (files != null) {
            // Compound += narrows each sizeOf result into this int, so a total above
            // Integer.MAX_VALUE wraps.
            int size = 0;
            int count = 0;
            for (File file : files) {
                size += state.sizeOf(file);
                count++;
                // Seeds each file's last use with its modification time; put replaces any earlier
                // entry for that file.
                state.lastUsageDates.put(file, file.lastModified());
            }
            state.currentSize.set(size);
            state.count.set(count);
        }
    }
}
