/*
 * Decides which file a logger writes to. Subclasses answer needsNewFile, which reports whether
 * currentFile is missing or stale, and getFilePath, which builds a path in dirPath, creates the
 * file if needed and stores it as currentFile. getCurrentFilePath chains the two so that a new
 * file is made only when needed. The three variants keep one fixed file, switch files each day, or
 * start a time-stamped file once the current one reaches maxSize bytes.
 */
package com.ixrovo.support.logger;

import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// 提供指定命名规则的日志文件路径
public abstract class FilePathGenerator {
    // 日志文件名称
    public String fileName = null;
    // 日志文件所在的文件目录
    public String dirPath = null;
    // 当前日记文件对象
    public File currentFile = null;
    // 日志文件的名称
    public String baseName = "app"; // 默认文件名称
    // 日志文件类型
    public String fileSuffix = ".log"; // 默认文件类型

    /**
     * Same as the three-argument constructor with no path, so the defaults apply.
     */
    public FilePathGenerator() {
        this(null, null, null);
    }

    /**
     * Null or empty arguments keep the field defaults; a null path leaves dirPath null, so
     * getFilePath returns null until dirPath is assigned.
     */
    public FilePathGenerator(String path, String baseName,
                             String fileExt) {
        if (path != null)
            dirPath = path;

        if (!TextUtils.isEmpty(baseName))
            this.baseName = baseName;

        if (!TextUtils.isEmpty(fileExt))
            this.fileSuffix = fileExt;
    }

    /**
     * 检查当前文件是否可用，不可用时返回true，表示需要新文件
     */
    public abstract Boolean needsNewFile();

    public abstract String getFilePath();

    /**
     * The path of the file to write now: the current file, or a new one when needsNewFile says
     * so.
     */
    public final String getCurrentFilePath() {
        // When a new file is needed, returns getFilePath's result, which is null for an empty
        // dirPath; otherwise returns the path of the existing currentFile.
        if (needsNewFile()) {
            return getFilePath();
        }
        return currentFile.getAbsolutePath();
    }


    public abstract void onLogEvent(String level, String message);

    /**
     * Always uses the single file baseName + fileSuffix, "app.log" with the defaults, and asks for
     * it again only when it is missing.
     */
    public static class DefaultFilePathGenerator extends FilePathGenerator {
        @Override
        public String getFilePath() {
            if (TextUtils.isEmpty(dirPath))
                return null;  // 如果dirPath是无效的，返回null
            File dir = new File(dirPath);
            if (!dir.exists())
                dir.mkdirs();
            File tempFile = new File(dir, baseName + fileSuffix);
            this.currentFile = tempFile;
            // A failed createNewFile is ignored and the path is still returned; needsNewFile then
            // reports true because the file does not exist.
            if (!tempFile.exists()) {
                try {
                    tempFile.createNewFile();
                } catch (Exception ignored) {
                }
            }
            return tempFile.getAbsolutePath();
        }

        @Override
        public Boolean needsNewFile() {
            if ((this.currentFile == null) || (!this.currentFile.exists()))
                return true;
            return false;
        }

        @Override
        public void onLogEvent(String level, String message) {
        }
    }

    // 按天生成日志文件，每一天产生一个新的日志文件。
    public static class DateFilePathGenerator extends FilePathGenerator {
        @Override
        public String getFilePath() {
            if (TextUtils.isEmpty(dirPath))
                return null;
            File dir = new File(dirPath);
            if (!dir.exists())
                dir.mkdirs();
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyyMMdd");
            // The name is baseName, a dash, the eight-digit day and the suffix, so every call on
            // the same day returns the same file.
            String fileDate = sdf.format(cal.getTimeInMillis());
            String fileName = new StringBuffer().append(baseName).append("-")
                    .append(fileDate).append(fileSuffix).toString();
            File tempFile = new File(dir, fileName);
            this.currentFile = tempFile;
            if (!tempFile.exists()) {
                try {
                    tempFile.createNewFile();
                } catch (Exception ignored) {
                }
            }
            return tempFile.getAbsolutePath();
        }

        @Override
        public Boolean needsNewFile() {
            // A missing file or a change of day triggers a new path here.
            if ((this.currentFile == null) || (!this.currentFile.exists()))
                return true;
            // Rebuilds today's name and compares it with currentFile's name, so the first check
            // after the day changes switches files.
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            if (!this.currentFile.getName().equals(baseName + "-" + today + fileSuffix))
                return true;
            return false;
        }

        @Override
        public void onLogEvent(String level, String message) {
        }
    }

    /**
     * Starts a new file once the current one reaches maxSize bytes; maxSize comes from the only
     * constructor, and a value of 0 or less makes every existing file count as full.
     */
    public static class LimitSizeFilePathGenerator extends FilePathGenerator {
        public int maxSize = 0;

        public LimitSizeFilePathGenerator(String dirPath, String baseName, String fileSuffix, int maxSize) {
            super(dirPath, baseName, fileSuffix);
            this.maxSize = maxSize;
        }

        @Override
        public String getFilePath() {
            if (TextUtils.isEmpty(dirPath))
                return null;
            File dir = new File(dirPath);
            if (!dir.exists())
                dir.mkdirs();

            Date date = new Date();
            // Timestamps have one-second resolution, so two new files requested within one second
            // get the same name and the existing file is reused.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String fileDate = sdf.format(date);

            StringBuffer fileName = new StringBuffer();
            fileName.append(baseName);

            //日期
            if (!baseName.contains(PajkLogger.enableKey)) {
                fileName.append("-");
                fileName.append(fileDate);
            }
            fileName.append(fileSuffix);

            File tempFile = new File(dir, fileName.toString());

            this.currentFile = tempFile;
            if (!tempFile.exists()) {
                try {
                    tempFile.createNewFile();
                } catch (Exception ignored) {
                }
            }
            return tempFile.getAbsolutePath();
        }

        @Override
        public Boolean needsNewFile() {
            if ((this.currentFile == null) || (!this.currentFile.exists()))
                return true;
            //大小限制
            if (this.currentFile.length() >= this.maxSize) {
                return true;
            }
            return false;
        }

        @Override
        public void onLogEvent(String level, String message) {
        }
    }
}
