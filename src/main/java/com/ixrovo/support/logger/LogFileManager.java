package com.ixrovo.support.logger;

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

    public static final native LogFileManager a();

    public native void b(String msg, String fileName, int level);
}
