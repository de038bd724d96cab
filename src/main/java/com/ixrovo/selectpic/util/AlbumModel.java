/*
 * Sorts a scanned media list into the folders of one shared Album: classifyMedia drops entries
 * that fail the ConfigManager filters or whose file is missing, then files each survivor under an
 * all-media folder, under its parent directory's folder and, for videos under some settings, under
 * a video-and-photos folder. The getters read those folders back; getSelectedCount reads Result
 * instead.
 */
package com.ixrovo.selectpic.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixrovo.baselib.R;
import com.ixrovo.selectpic.bean.Album;
import com.ixrovo.selectpic.bean.MediaBean;
import com.ixrovo.selectpic.bean.MediaFolder;
import com.ixrovo.selectpic.config.ConfigManager;
import com.ixrovo.selectpic.config.Result;

import java.io.File;
import java.util.ArrayList;

public class AlbumModel {

    public static AlbumModel instance;
    public Album album = new Album();

    // 单例
    public static synchronized AlbumModel getInstance() {
        if (instance == null) {
            instance = new AlbumModel();
        }
        return instance;
    }

    public ArrayList<MediaFolder> getFolders() {
        return album.folders;
    }

    /**
     * 返回某个文件夹下的图片列表
     *
     * @param folderIndex 相册索引
     * @return 该文件夹下的媒体列表
     */
    public ArrayList<MediaBean> getFolderMedia(int folderIndex) {
        // An empty album yields a new empty list without calling getFolderAt, so callers can ask
        // before any scan.
        return album.isEmpty() ? new ArrayList<>() : album.getFolderAt(folderIndex).medias;
    }

    /**
     * 获取已选择媒体个数
     * @return 选中个数
     */
    public int getSelectedCount() {
        return Result.count();
    }

    public int getFolderCount() {
        return album.folders.size();
    }

    /**
     * 将查询到的所有媒体放进文件夹
     *
     * @param list    媒体信息
     * @param context 上下文
     */
    public void classifyMedia(ArrayList<MediaBean> list, Context context) {
        album.clear();
        String allImages = getAllFolderName(context);
        String selectorFolderVideoAndPhotos = context.getString(R.string.selector_folder_video_photos);
        for (MediaBean m : list) {
            if (TextUtils.isEmpty(m.path) || TextUtils.isEmpty(m.mimeType)) {
                continue;
            }
            // The type comes from the MIME string alone: "video/mp4" counts as a video, and
            // anything without "video" counts as an image.
            boolean isVideo = m.mimeType.contains("video");
            // These two branches apply only when exactly one of showImage and showVideo is set;
            // with both or neither set, neither skips anything here.
            if (ConfigManager.showVideo && !ConfigManager.showImage && !isVideo) {
                // 只显示视频
                continue;
            } else if (!ConfigManager.showVideo && ConfigManager.showImage && isVideo) {
                // 只显示图片
                continue;
            }
            // 不显示heic文件
            if ((m.path.endsWith("heic"))
                    || (m.mimeType.endsWith("heic"))) {
                continue;
            }
            // 是否显示gif
            if (!ConfigManager.showGif && (m.path.endsWith("gif") || m.mimeType.endsWith("gif"))) {
                continue;
            }
            // 不要视频
            if (!ConfigManager.showVideo && isVideo) {
                continue;
            }
            // 文件大小
            if (m.size < ConfigManager.minFileSize) {
                continue;
            }

            // Both duration bounds are exclusive: with bounds 1000 and 60000, a video of 1000 or
            // 60000 is skipped and one of 1001 is kept.
            if (isVideo) {
                // 只保留时长在范围内的视频
                if (m.duration <= ConfigManager.minVideoDuration
                        || m.duration >= ConfigManager.maxVideoDuration) {
                    continue;
                }
            }


            if (!isVideo && Build.VERSION.SDK_INT >= 16) {
                // 宽高
                int width = m.width;// 宽度
                int height = m.height;// 高度
                // Each side is checked on its own, so a 100×2000 image fails a minWidth of 200.
                if (width < ConfigManager.minWidth
                        || height < ConfigManager.minHeight) {
                    continue;
                }
            }

            // 判断文件是否存在
            File file = new File(m.path);
            // Drops entries whose file is gone from disk or whose path names a directory, after
            // the cheaper metadata checks.
            if (!file.exists() || !file.isFile()) {
                continue;
            }
            // 添加到全部文件
            if (album.isEmpty()) {
                // The all-media folder is created once, from the first media that passes, with an
                // empty directory path.
                album.addFolder(m.id, allImages, "", m.path);
            }
            album.getFolderByName(allImages).addMedia(m);

            // Skipped when the all-media name is itself the video-and-photos name, which would add
            // the video to the same folder twice.
            if (ConfigManager.showVideo && isVideo && !selectorFolderVideoAndPhotos.equals(allImages)) {
                // 添加到视频和图片
                album.addFolder(m.id, selectorFolderVideoAndPhotos, "", m.path);
                album.getFolderByName(selectorFolderVideoAndPhotos).addMedia(m);
            }
            // 生成分组
            String dirPath = new File(m.path).getParentFile().getAbsolutePath();
            String folderName = Utils.getDirName(dirPath);
            // Media are added to the folder looked up by name, so directories that yield the same
            // name from Utils.getDirName end up in one folder.
            album.addFolder(m.id, folderName, dirPath, m.path);
            album.getFolderByName(folderName).addMedia(m);
        }
    }

    /**
     * Name of the folder that holds all media, by what the picker shows (same rule as the screen's title).
     */
    public String getAllFolderName(Context context) {
        // videoOnly without picOnly gives the video-and-photos name; videoOnly off gives the
        // all-photos name; only videoOnly with picOnly reaches the last string.
        if (ConfigManager.videoOnly && !ConfigManager.picOnly) {
            return context.getString(R.string.selector_folder_video_photos);
        } else if (!ConfigManager.videoOnly) {
            return context.getString(R.string.selector_folder_all_photos);
        }
        return context.getString(R.string.selector_folder_all_video_photo_photos);
    }

}
