package com.ixrovo.appupgrade.entity;

import java.io.Serializable;

/**
 * 更新信息。
 */
public class AppUpdateInfo implements Serializable {
    /**
     * Fixed serialVersionUID keeps serialized instances readable after field changes; changing it
     * breaks deserializing older data.
     */
    public static final long serialVersionUID = -2226326749962525380L;
    /**
     * 版本号
     */
    public long version = 0L;

    /**
     * 下载地址
     */
    public String downloadUrl;

    /**
     * 版本描述
     */
    public String desc;

    /**
     * update forceDesc
     */
    public String forceDesc;

    /**
     * 是否需要强制更新
     **/
    public boolean forceUpgrade;

    /**
     * 包大小
     */
    public int pkgSize;

    /**
     * 安装包MD5
     */
    public String installationPackageMd5;

    /**
     * 生成渠道包的源包id
     */
    public int appId;

    /**
     * 渠道信息
     */
    public String channel;

    /**
     * 版本号 1.4.3 这种 格式
     */
    public String versionName;

    /**
     * 应用市场包名
     */
    public String marketPkg;

    /**
     * Has no doc of its own and is read and written only through getBackupUrl and setBackupUrl.
     */
    public String backupUrl;

    /**
     * Numeric version, separate from the dotted versionName string; it reads 0 when never set.
     */
    public long getVersion() {
        return version;
    }

    public native void setVersion(long version);

    public native String getDownloadUrl();

    public native void setDownloadUrl(String downloadUrl);

    public native String getDesc();

    public native void setDesc(String desc);

    public native String getForceDesc();

    public native void setForceDesc(String forceDesc);

    public native boolean isForceUpgrade();

    public native void setForceUpgrade(boolean forceUpgrade);


    /**
     * Accessors are named for packageMd5 while the field is installationPackageMd5, so anything
     * mapping by accessor name sees the shorter name.
     */
    public native String getPackageMd5();

    public native void setPackageMd5(String packageMd5);

    public native int getPkgSize();

    public native void setPkgSize(int pkgSize);

    public native int getAppId();

    public native void setAppId(int appId);

    public native String getChannel();

    public native void setChannel(String channel);

    public native String getMarketPkg();

    public native void setMarketPkg(String marketPkg);

    public native String getVersionName();

    public native void setVersionName(String versionName);


    public native String getBackupUrl();

    public native void setBackupUrl(String url);
}
