/*
 * Deletes the files in logDir whose last-modified day is on or before cutoffDate. listOverdueFiles
 * formats each file's timestamp as a yyyyMMdd string and compares it as text, which matches day
 * order because the strings are fixed-width digits. run deletes the matches and swallows any
 * error, such as an unset logDir or cutoffDate.
 */
package com.ixrovo.support.logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 删除过期日志文件
 */
public class ClearOverdueLogTask extends LogTask {

    // 日志存储文件夹路径
    public String logDir;
    // 截止日期，大于该日期的仍然保留
    public String cutoffDate;

    public final String formatDate(long timeInMil) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(timeInMil);
    }

    public final List<File> listOverdueFiles() {
        File dir = new File(logDir);
        File[] files = dir.listFiles();
        if (files != null) {
            List<File> list = new ArrayList<File>();
            for (int i = 0; i < files.length; i++) {
                String fileDate = formatDate(files[i].lastModified());
                // An equal date counts as overdue, so files from the cutoff day itself are removed
                // too.
                if (fileDate.compareTo(cutoffDate) <= 0) {
                    list.add(files[i]);
                }
            }
            return list;
        } else {
            return new ArrayList<File>();
        }
    }

    @Override
    public void run() {
        try {
            for (File f : listOverdueFiles()) {
                if (f.exists()) {
                    f.delete();
                }
            }
        } catch (Exception ignored) {
        }
    }

}
