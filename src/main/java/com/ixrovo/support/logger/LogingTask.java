/*
 * Background task that appends one line of text to a log file, creating the file first when it is
 * missing. Problems are only reported to Logcat at INFO under the tag field. Nothing is thrown
 * back to the caller.
 */
package com.ixrovo.support.logger;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class LogingTask extends LogTask {
    public String tag = "LogingTask";
    public String filePath;
    public String content;

    public LogingTask(String filePath,String content){
        this.filePath = filePath;
        this.content = content;
    }

    @Override
    public void run() {
        writeToFile();
    }

    /**
     * 创建日志文件
     */
    public final File createLogFile(String path){
        // Only a null or empty path returns null. Past this point the File is returned even when
        // creation failed or the file is not writable, so any failure shows up only at the write.
        if(TextUtils.isEmpty(path)) {
            Log.i(tag, "The path of Log file is Null.");
            return null;
        }
        File file = new File(path);
        boolean exists = file.exists();// 文件是否存在
        boolean canWrite = file.canWrite();// 文件是否可写
        if (!exists) {
            try {
                boolean success = file.createNewFile();// 创建文件
                if(success){
                    Log.i(tag, "The Log file was successfully created! -" + file.getAbsolutePath());
                }else {
                    // createNewFile returns false when the file appeared between the exists check
                    // and this call.
                    Log.i(tag, "The Log file exist! -" + file.getAbsolutePath());
                }
                canWrite = file.canWrite();  // 刷新当前文件是否可写
                if(!canWrite){
                    Log.i(tag, "The Log file can not be written.");
                }
            } catch (IOException e) {
                Log.i(tag, "Failed to create The Log file.");
            }
        }else{
            if(!canWrite){
                Log.i(tag, "The Log file can not be written.");
            }
        }
        return file;
    }

    /**
     * 将日志写入文件
     */
    public final void writeToFile() {
        File file = createLogFile(filePath);
        if(file == null){
            return;
        }
        PrintWriter pw = null;
        try {
            // FileWriter in append mode keeps the earlier lines, and println adds the line
            // separator after content.
            pw = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            pw.println(content);
            pw.flush();
        } catch (Exception e) {
            Log.i(tag, "Failed to write log.");
        }finally {
            // Closing in finally releases the file handle even when the write failed.
            if (pw != null) {
                try {
                    pw.close();
                } catch (Exception e) {
                    Log.i(tag, "Failed to close log.");
                }
            }
        }
    }
}
