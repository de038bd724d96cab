/*
 * Reads, writes and trims log files that hold one JSON record per line. writeLogRecords appends
 * records one per line, and readLogRecords joins lines into a JSON array. splitLogRecords uses
 * both to remove the first half of a full file's records under LogFileManager.lock.
 * LogFileManager.write already holds that lock when it calls splitLogRecords; it is a
 * ReentrantLock, so the nested lock calls succeed on the same thread.
 */
package com.ixrovo.support.logger;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 处理日志文件的操作
 */
public class FileOperateUtil {

    public static String logTag = "FileOperateUtil";

    /**
     * The file fileName in directory path, created with its directory if missing; null on failure.
     */
    public static File getOrCreateFile(String path, String fileName) {
        if (path == null || fileName == null) {
            return null;
        }
        // Building the path through File handles a directory given with or without a trailing
        // separator.
        return createFile(new File(path, fileName).getAbsolutePath());
    }

    /**
     * The file at filePath, created with its parent directories if missing; null on failure.
     */
    public static File createFile(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // An existing file is returned as it is and is never truncated.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            Log.i(logTag, "Failed to create log file.");
            return null;
        }
    }

    /**
     * Deletes the file at filePath. False when it is missing or cannot be deleted.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return file.exists() && file.delete();
    }


    /**
     * 读取日志文件中的全部记录，取出其中一半返回，其余记录写回日志文件
     */
    public static JSONArray splitLogRecords(String filePath) {
        // When logging is disabled, returns null without touching the file.
        if (!PajkLogger.enabled) {
            return null;
        }
        JSONArray records;
        JSONArray splitRecords = null;
        // The read and deleteFile(filePath) happen under one hold of the shared lock, so no other lock
        // holder touches the file between them.
        LogFileManager.lock.lock();
        try {
            // Five records give half 2, so the first two lines are returned and the last three are
            // written back; a single record is written back and null is returned.
            records = readLogRecords(filePath, -1);
            deleteFile(filePath);
            if (records != null && records.size() > 1) {
                int half = records.size() / 2;
                splitRecords = new JSONArray();
                for (int i = 0; i < half; i++) {
                    // remove(0) takes records from the front each time, leaving the later lines in
                    // records for the write-back.
                    splitRecords.add(records.remove(0));
                }
            }
        } catch (Exception e) {
            // An exception returns whatever has been split so far and skips the write-back.
            return splitRecords;
        } finally {
            LogFileManager.lock.unlock();
        }
        // The file was deleted above, so createFile in writeLogRecords makes a new one and the
        // remaining records are appended to it; null or empty records leave no file behind.
        if (records != null && records.size() > 0) {
            try {
                LogFileManager.lock.lock();
                writeLogRecords(records, filePath);
            } catch (Exception e) {
            } finally {
                LogFileManager.lock.unlock();
            }
        }
        return splitRecords;
    }

    /**
     * 从日志文件中读取记录，limit 小于等于 0 时读取全部
     */
    public static JSONArray readLogRecords(String filePath, int limit) {
        if (!PajkLogger.enabled) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            // Wrapping the comma-joined lines in brackets makes one JSON array: lines {"a":1} and
            // {"b":2} become [{"a":1},{"b":2}], and an empty file gives [].
            builder.append("[");
            reader = new BufferedReader(new FileReader(filePath));
            int count = 0;
            if (limit <= 0) {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    if (count != 0) {
                        builder.append(",");
                    }
                    builder.append(line);
                    count++;
                }
            } else {
                while (true) {
                    String line = reader.readLine();
                    // The limit is checked after a line is read, so with limit 2 the third line is
                    // read but dropped.
                    if (line == null || count >= limit) {
                        break;
                    }
                    if (count != 0) {
                        builder.append(",");
                    }
                    builder.append(line);
                    count++;
                }
            }
            return JSONArray.parseArray(builder.append("]").toString());
        } catch (Exception e) {
            // A missing file, or any line that is not valid JSON, makes the whole read return
            // null.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将记录写入指定文件中
     */
    public static File writeLogRecords(JSONArray logRecords, String filePath) {
        // Nothing is created for a null or empty array.
        if (logRecords == null || logRecords.size() == 0) {
            return null;
        }
        File file = createFile(filePath);
        if (file == null) {
            return null;
        }
        PrintWriter writer = null;
        try {
            // FileWriter opens in append mode, so records go after any existing lines.
            writer = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            for (int i = 0; i < logRecords.size(); i++) {
                writer.println(logRecords.get(i));
            }
            writer.flush();
        } catch (Exception e) {
            // A write failure is only logged, and the file is still returned.
            Log.i(logTag, "Failed to write log.");
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    Log.i(logTag, "Failed to close log.");
                }
            }
        }
        return file;
    }

}
