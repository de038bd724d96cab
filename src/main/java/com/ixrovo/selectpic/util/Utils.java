package com.ixrovo.selectpic.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.ixrovo.cameraphontopop.PhotoUtil;

import java.io.File;
import java.util.Locale;

/**
 * Path and media helpers; AlbumModel uses the name from getDirName to group media into folders.
 */
public class Utils {
    /**
     * 获取目录名称
     *
     * @param dirPath 目录路径
     * @return 目录名称
     */
    public static String getDirName(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        String name = new File(dirPath).getName();
        return TextUtils.isEmpty(name) ? dirPath : name;
    }

    /**
     * Size of the file in bytes; 0 when it is missing.
     */
    public static int getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? (int) Math.min(Integer.MAX_VALUE, file.length()) : 0;
    }

    /**
     * 获取视频的时长
     *
     * @param filePath 视频文件的路径
     */
    public static long getVideoDuration(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Rotation of a picture in degrees, from its EXIF orientation.
     */
    public static int getPictureDegree(String path) {
        return PhotoUtil.getExifRotation(path);
    }

    /**
     * 传入视频时长，转换为时分秒
     */
    public static String formatDuration(long time) {
        long seconds = time / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
