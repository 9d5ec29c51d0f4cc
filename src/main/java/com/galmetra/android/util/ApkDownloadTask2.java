/*
 * Control flows doInBackground → downloadInBackground → downloadApk, which extracts each entry
 * through ProgressOutputStream. Every buffered write publishes the running byte count, and
 * onProgressUpdate → onDownloadProgress turns that count into a throttled progress broadcast. The
 * first publish carries two values, zero and the total uncompressed size, and only sets
 * totalBytes, which the later percentages divide by. onPostExecute → onDownloadFinished sends the
 * final broadcast, launches the installer and removes the archive. The fields are shared between
 * the background writes and the main-thread callbacks through AsyncTask's progress mechanism.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.galmetra.android.download.DownloadManager;
import com.galmetra.android.model.CommonModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Unpacks the zip at model.info.filePath into its parent directory and broadcasts progress. It then
 * opens the installer for the first ".apk" file under that directory's pack_name folder, and
 * finally deletes the archive.
 */
public class ApkDownloadTask2 extends AsyncTask<Void, Integer, Long> {
    private final Context context;
    private File apkFile = null;
    private File targetDir = null;
    /**
     * Running total across all entries, not reset between files, so the percentage covers the
     * whole archive.
     */
    private int downloadedBytes = 0;
    private int totalBytes = 0;
    private String downloadUrl;
    private CommonModel model;
    private Intent intent;
    private long currentTime;
    private long lastUpdateTime;
    private String parentDir;

    /**
     * parentDir and targetDir are only set when the path contains "/"; otherwise they stay null
     * and the extraction and lookup paths fall back accordingly.
     */
    public ApkDownloadTask2(Context context, CommonModel model, boolean installAfterDownload) {
        this.downloadUrl = model.info.filePath;
        apkFile = new File(downloadUrl);
        int last = downloadUrl.lastIndexOf("/");
        if (last != -1) {
            parentDir = downloadUrl.substring(0, last);
            targetDir = new File(parentDir);
        }
        this.context = context;
        this.model = model;
        this.installAfterDownload = installAfterDownload;
    }

    /**
     * The wrapped BufferedOutputStream writes in chunks of up to 8 KB, so progress is published
     * once per flushed chunk rather than per byte.
     */
    private final class ProgressOutputStream extends FileOutputStream {

        public ProgressOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            super.write(buffer, offset, count);
            downloadedBytes += count;
            publishProgress(downloadedBytes);
        }
    }

    /**
     * Copies in 8 KB chunks and closes both streams, including the caller's output stream. An
     * IOException is logged, not rethrown, and -1 is returned.
     */
    private int copyStream(InputStream input, OutputStream out) {
        int copiedBytes = 0;
        byte[] buffer = new byte[8 * 1024];
        BufferedInputStream is = new BufferedInputStream(input, 8 * 1024);
        BufferedOutputStream os = new BufferedOutputStream(out, 8 * 1024);
        try {
            int read;
            while ((read = is.read(buffer, 0, 8 * 1024)) != -1) {
                os.write(buffer, 0, read);
                copiedBytes += read;
            }
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            copiedBytes = -1;
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return copiedBytes;
    }

    /**
     * Returns the total uncompressed size, of all the entries in the given zip
     * file.
     *
     * @param file The zip file.
     * @return The total uncompressed size in bytes.
     */
    private long totalZipSize(final ZipFile file) {
        long size = 0;
        for (Enumeration<? extends ZipEntry> e = file.entries(); e.hasMoreElements(); ) {
            ZipEntry zipEntry = e.nextElement();
            // getSize() returns -1 when the size is unknown. Those entries add nothing, so the
            // total can undercount and the percentage can then pass 100.
            if (zipEntry.getSize() >= 0) size += zipEntry.getSize();
        }
        return size;
    }

    // Guards against entries such as "../x" escaping the extraction directory.
    private boolean isInsideTargetDir(File file) throws IOException {
        // With no targetDir the base is the canonical current directory. The trailing separator
        // stops a sibling such as "/data/app2/x" from matching a base of "/data/app".
        File base = targetDir != null ? targetDir : new File("");
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    private long downloadApk() {
        ZipFile zip = null;
        long bytesCopied = 0;
        try {
            zip = new ZipFile(apkFile);
            long totalSize = totalZipSize(zip);
            // Report the total to the progress handler.
            publishProgress(0, (int) totalSize);

            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                // Skip directories.
                if (entry.isDirectory()) continue;

                final File destinationFile = new File(targetDir, entry.getName());
                // Entries that resolve outside the target directory are skipped silently rather
                // than failing the whole extraction.
                if (!isInsideTargetDir(destinationFile)) continue;
                File parentDir = destinationFile.getParentFile();
                // Ensure that the parent directory exists.
                if (!parentDir.exists()) parentDir.mkdirs();
                if (destinationFile.exists() && context != null) {

                }
                // Stream the file contents to the destination.
                final ProgressOutputStream os = new ProgressOutputStream(destinationFile);
                int copied = copyStream(zip.getInputStream(entry), os);
                // Close the output stream to ensure that all buffered data is actually written.
                os.close();
                // A failed copy deletes the partial file and throws. The catch below turns that
                // into -1, and no later entries are extracted.
                if (copied < 0) {
                    destinationFile.delete();
                    throw new IOException("Failed to extract " + entry.getName());
                }
                bytesCopied += copied;
            }
        } catch (ZipException e1) {
            e1.printStackTrace();
            bytesCopied = -1;
        } catch (IOException e2) {
            e2.printStackTrace();
            bytesCopied = -1;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // On a zip or IO failure, this returns -1, and onDownloadFinished then skips its
        // completion steps.
        return bytesCopied;
    }

    protected Long downloadInBackground(Void... voids) {
        return downloadApk();
    }

    private boolean installAfterDownload;

    @Override
    protected void onPreExecute() {
        // The broadcast intent is created on the main thread before the background work starts.
        // Progress is ignored while it is null, and the same intent object is reused for every
        // later broadcast.
        intent = new Intent(ApiUrls.downloadAction);
    }

    protected void onDownloadProgress(Integer... values) {
        if (intent != null) {
            // Only the initial publish carries two values; it records the total and sends nothing.
            if (values.length > 1) {
                totalBytes = values[1];
            } else {
                synchronized (this) {
                    currentTime = System.currentTimeMillis();
                    long timeDiff = currentTime - lastUpdateTime;
                    // The progress extra is updated on every call, but a broadcast goes out only
                    // when more than 100 ms have passed. lastUpdateTime starts at 0, so the first
                    // update is sent. Updates at 0, 50 and 120 ms after that broadcast only at 0
                    // and 120.
                    intent.putExtra("progress", AppUtils.percent(values[0], totalBytes));
                    if (timeDiff > 100) {
                        intent.putExtra("app_id", model.app_id);
                        intent.putExtra("speed", 0);
                        intent.putExtra("type", 1);
                        intent.putExtra("sizeChange", "0");
                        context.sendBroadcast(intent);
                        lastUpdateTime = currentTime;
                    }
                }
            }
        }
    }

    protected void onDownloadFinished(Long result) {
        // Only a non-negative byte count from downloadApk counts as success. On -1 no completion
        // broadcast is sent and the archive is kept.
        if (null != model && result != null && result >= 0) {
            intent.putExtra("app_id", model.app_id);
            intent.putExtra("progress", 100);
            intent.putExtra("speed", 0);
            intent.putExtra("type", 0);
            intent.putExtra("sizeChange", "0");
            context.sendBroadcast(intent);
            DownloadManager.getInstance().updateDownloadType(model, 256);
            if (!AppUtils.isEmpty(model.info.filePath)
                    && !AppUtils.isEmpty(model.pack_name)) {
                // Looks for the installer in the pack_name folder beside the archive. It takes the
                // first file whose name contains ".apk" anywhere, in whatever order listFiles
                // returns.
                File file = new File(parentDir + "/" + model.pack_name);
                String apkPath = null;
                if (file.exists() && file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (null != files) {
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].isFile() && files[i].getName().indexOf(".apk") != -1) {
                                apkPath = files[i].getAbsolutePath();
                                break;
                            }
                        }
                    }
                }

                if (null != apkPath) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                    context.startActivity(intent);
                }
            }
            // The archive is removed only after a successful extraction, whether or not an APK was
            // found.
            if (apkFile.exists() && apkFile.isFile()) {
                apkFile.delete();
            }
        }

        if (isCancelled()) {

        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        return downloadInBackground(params);
    }

    @Override
    protected void onPostExecute(Long result) {
        onDownloadFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onDownloadProgress(values);
    }
}
