package com.ixrovo.support.logger;

import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Log files are accessed through the static lock. It is reentrant, so each nested lock call needs
 * its own unlock.
 */
public class LogFileManager {

    // 单实例
    public static final LogFileManager INSTANCE = new LogFileManager();
    // 读写日志文件共用的锁
    public static Lock lock = new ReentrantLock();

    public static final LogFileManager getInstance() {
        return INSTANCE;
    }

    /**
     * Appends msg as one line to fileName + ".log" in PajkLogger.logFilePath. Levels below
     * PajkLogger.logLevel are dropped. A file that has reached PajkLogger.maxLogFileSize first
     * loses its older half of records.
     */
    public void write(String msg, String fileName, int level) {
        if (msg == null || level < PajkLogger.logLevel || TextUtils.isEmpty(PajkLogger.logFilePath)) {
            return;
        }
        lock.lock();
        try {
            File file = FileOperateUtil.getOrCreateFile(PajkLogger.logFilePath, (TextUtils.isEmpty(fileName) ? "app" : fileName) + ".log");
            if (file == null) {
                return;
            }
            if (file.length() >= PajkLogger.maxLogFileSize) {
                FileOperateUtil.splitLogRecords(file.getAbsolutePath());
            }
            new LogingTask(file.getAbsolutePath(), msg).writeToFile();
        } finally {
            lock.unlock();
        }
    }
}
