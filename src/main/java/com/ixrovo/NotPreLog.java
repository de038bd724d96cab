package com.ixrovo;

/**
 * Where DMLogTool sends its lines.
 */
public interface NotPreLog {
    void log(String tag, String msg);
}
