package com.ixrovo.support.logger;

/**
 * A unit of log file work. PajkLogger hands it to the registered IRegisterPrintLogFileTask, or
 * runs it on its own single log thread.
 */
public abstract class LogTask implements Runnable {
}
