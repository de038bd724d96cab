/*
 * Copies, creates and deletes files, reporting failure as false instead of throwing. copyFile
 * prepares the destination with createFile and streams bytes through copyStream; deleteFile tries
 * rename-then-delete and falls back to the recursive deletePath.
 */
package com.ixrovo.support.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作工具类
 */
public class FileUtil {

    /**
     * 文件拷贝
     *
     * @param srcFile 源文件
     * @param desFile 目标文件
     */
    public static boolean copyFile(File srcFile, File desFile) {
        // Returns false when either file is null, the destination cannot be created, or any read
        // or write throws; an existing destination is truncated and overwritten. Both streams are
        // closed in finally even on failure, and close errors are ignored.
        if (srcFile == null || desFile == null) {
            return false;
        }
        if (!createFile(desFile)) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(srcFile));
            out = new BufferedOutputStream(new FileOutputStream(desFile));
            copyStream(in, out);
            out.flush();
            return true;
        } catch (Exception ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Copies in 8 KB chunks until read returns -1; a zero-byte read just loops again. Leaves
        // both streams open and unflushed, and does nothing if either is null.
        if (inputStream == null || outputStream == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        while (true) {
            int num = inputStream.read(buffer);
            if (num < 0) {
                break;
            }
            outputStream.write(buffer, 0, num);
        }
    }

    public static boolean createFile(File targetFile) {
        // True if the path already exists, even as a directory, or was just created; missing
        // parent directories are made first, and a failed mkdirs or an IOException gives false. A
        // null file throws NullPointerException, which this catch does not cover.
        try {
            if (!targetFile.exists()) {
                File parentFile = targetFile.getParentFile();
                if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                    return false;
                }
                return targetFile.createNewFile();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(File targetFile) {
        if (targetFile != null && targetFile.exists()) {
            File tmpFile = new File(targetFile.getPath() + "_tmp");
            // Rename-then-delete is tried first; if the delete fails, deletePath runs on the renamed
            // path, and if the rename fails, deletePath runs on the original path.
            if (targetFile.renameTo(tmpFile)) {
                return tmpFile.delete() || deletePath(tmpFile.getAbsolutePath());
            }
            return deletePath(targetFile.getAbsolutePath());
        }
        return false;
    }

    // 删除文件或文件夹 如果目录不为空 则会递归删除文件夹内的文件
    public static boolean deletePath(String pathName) {
        // The result reflects only the top-level delete; a child that cannot be deleted is
        // skipped, and the directory holding it then fails to delete, giving false. A path that
        // does not exist also gives false.
        boolean result = false;
        File file = new File(pathName);
        if (file.exists()) { // 判断目标文件所在的目录是否存在
            if (file.isFile()) { // 判断是否是文件
                // 为文件时调用删除文件方法
                result = file.delete();
            } else if (file.isDirectory()) { // 判断是否是目录
                File[] files = file.listFiles();
                if (files != null) { // 判断目录下是否有文件
                    for (File childFile : files) {
                        // 依次循环 如果是文件则调用 删除文件的方法
                        // 如果是目录 则调用 递归删除方法
                        deletePath(childFile.getAbsolutePath());
                    }
                }
                // 删除用户指定的目录
                result = file.delete();
            }
        }
        return result;
    }
}
