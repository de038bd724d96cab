package com.ixrovo;

/**
 * Where DMLogTool sends its lines.
 */
public interface NotPreLog {
    void a(String tag, String msg);
}
