/*
 * Holds the download and install directories for on-demand resources; both stay empty strings
 * until checkPaths fills them in and creates them.
 */
package com.ixrovo.ondemand;

import android.content.Context;

import java.io.File;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: ResAddressPath
 * Description: 资源路径
 */
public class ResAddressPath {

    public String pluginPath = "";

    public String resPath = "";

    // 检查资源路径是否可用: pluginPath 放下载中的文件, resPath 放已装好的资源
    public boolean checkPaths(Context context) {
        String base = context.getFilesDir().getAbsolutePath() + File.separator + "ondemand" + File.separator;
        pluginPath = base + "download" + File.separator;
        resPath = base + "res" + File.separator;
        File download = new File(pluginPath);
        File res = new File(resPath);
        // mkdirs is false when the directory already exists, so isDirectory decides the result.
        download.mkdirs();
        res.mkdirs();
        return download.isDirectory() && res.isDirectory();
    }
}
