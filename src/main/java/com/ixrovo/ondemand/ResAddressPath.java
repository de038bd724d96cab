package com.ixrovo.ondemand;

import android.content.Context;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: ResAddressPath
 * Description: 资源路径
 */
public class ResAddressPath {

    /**
     * Both paths default to empty strings, not null.
     */
    public String pluginPath = "";

    public String resPath = "";

    // 检查资源路径是否可用
    public native boolean a(Context context);
}
