/*
 * Extracts a zip archive into a directory on a background thread and reports the outcome through
 * UnZipProgress. unzip submits an UnZipTask to a shared cached thread pool. The task creates the
 * target directory and copies each file entry to the target path joined with the entry's name. It
 * skips directory entries, names containing "../", and any entry whose canonical path falls
 * outside the target. The listener is called on the worker thread, never on the caller's.
 */
package com.ixrovo.javatools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

@Deprecated
public class ZipFileUtil {

    /**
     * A cached pool starts a new thread whenever none is idle, so concurrent unzip calls run in
     * parallel, even into the same directory.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();


    /**
     * Returns at once; the only result is the listener call, and a null listener is allowed
     * because the task checks for it.
     */
    public static void unzip(final File zipFile, final String targetPath, final UnZipProgress progressListener) {
        executor.submit(new UnZipTask(zipFile, targetPath, progressListener));
    }

    public static class UnZipTask implements Runnable {

        public File zipFile;

        public String targetPath;

        public UnZipProgress progressListener;

        public UnZipTask(File zipFile, String targetPath, UnZipProgress progressListener) {
            this.zipFile = zipFile;
            this.targetPath = targetPath;
            this.progressListener = progressListener;
        }

        @Override
        public void run() {
            // Any exception ends the task, and the listener hears -1.
            try {
                unzip(zipFile, targetPath);
            } catch (Exception e) {
                if (this.progressListener != null) {
                    this.progressListener.onProgress(-1, 0);
                }
            }
        }

        public void unzip(File zipFile, String targetPath) throws ZipException, IOException {
            File file = new File(targetPath);
            if (!file.exists()) {
                // If the directory can't be created, the later file writes throw, and run passes
                // -1 to the listener.
                file.mkdirs();
            }
            ZipFile zipFiles = new ZipFile(zipFile);
            try {
            for (Enumeration<? extends ZipEntry> entries = zipFiles.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                // Cheap check on the raw name; the canonical-path check below also rejects other
                // names that resolve outside the target.
                if (entry.getName().contains("../")) {
                    continue;
                }
                // Folders are created only as parents of files, so an empty directory in the
                // archive is not recreated.
                if (!entry.isDirectory()) {
                    String str = targetPath + File.separator + entry.getName();
                    str = new String(str.getBytes(), "utf-8");
                    File desFile = new File(str);
                    if (!isInsideDirectory(file, desFile)) {
                        continue;
                    }
                    InputStream in = zipFiles.getInputStream(entry);
                    try {
                    if (!desFile.exists()) {
                        File fileParent = desFile.getParentFile();
                        if (!fileParent.exists()) {
                            fileParent.mkdirs();
                        }
                        desFile.createNewFile();
                    }
                    // FileOutputStream truncates, so an existing file at this path is overwritten.
                    OutputStream out = new FileOutputStream(desFile);
                    try {
                    byte buffer[] = new byte[1024];
                    int realLength;
                    while ((realLength = in.read(buffer)) > 0) {
                        out.write(buffer, 0, realLength);
                    }
                    } finally {
                        // The output stream is closed before the entry stream, and both before the
                        // archive. Files already written stay on disk if a later entry throws.
                        out.close();
                    }
                    } finally {
                        in.close();
                    }
                }
            }
            } finally {
                zipFiles.close();
            }
            if (this.progressListener != null) {
                // Called once, after all entries, with (0, 0); there is no per-entry progress.
                this.progressListener.onProgress(0, 0);
            }
        }

        /**
         * The separator is appended so that a sibling that shares the prefix fails: with base
         * "/data/out/", "/data/out2/a" is rejected and "/data/out/x/a" is accepted. Canonical
         * paths resolve "..".
         */
        private static boolean isInsideDirectory(File dir, File child) throws IOException {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return child.getCanonicalPath().startsWith(base);
        }
    }

    /**
     * In this class the listener gets (0, 0) on success and (-1, 0) on failure, so total is 0 in
     * both calls.
     */
    public interface UnZipProgress {
        void onProgress(int current, int total);
    }
}
