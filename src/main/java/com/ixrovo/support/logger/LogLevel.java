/*
 * Lists six severities from lowest to highest, so ordinal() runs from 0 for VERBOSE to 5 for WTF.
 */
package com.ixrovo.support.logger;

public enum LogLevel {

    //详细，最低级，一般来说不使用，而且一般发布时也是要去掉这个级别的日志的
    VERBOSE,
    //调试，调试代码的时候用该级别输出信息
    DEBUG,
    //信息，指明系统正常运行时的信息，可以看作是软件代码中的关键流程点以及响应时间的记录
    INFO,
    //警告，警告用户，系统可能出现了不安全的操作，提醒这个级别的错误
    WARN,
    //错误，错误信息，较为严重的错误级别
    ERROR,
    //指明非常严重的的错误，如果对这类问题加以足够的重视，可能会减少错误的再次发生。
    WTF

}
