/*
 * Describes an available update as the server returns it: the number and name of the version, the
 * download and backup addresses, the package size and MD5, and whether the update is forced. It is
 * Serializable, so it can travel as an Intent extra to the update screen and back. AppUpdateHelper
 * stores it as JSON through Gson, which reads and writes the fields by their own names.
 */
package com.ixrovo.appupgrade.entity;

import java.io.Serializable;

/**
 * 更新信息。
 */
public class AppUpdateInfo implements Serializable {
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
     * Tried only after downloadUrl gives a network error; may be null.
     */
    public String backupUrl;

    /**
     * A value above 0, together with a non-empty download URL, is what marks an offered update.
     */
    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getForceDesc() {
        return forceDesc;
    }

    public void setForceDesc(String forceDesc) {
        this.forceDesc = forceDesc;
    }

    /**
     * A forced update always reaches the update screen, even when auto download or an ignored
     * version would otherwise apply.
     */
    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }


    /**
     * Reads installationPackageMd5, which is also its JSON key. It is compared case-insensitively
     * with the lowercase hex digest of the downloaded file.
     */
    public String getPackageMd5() {
        return installationPackageMd5;
    }

    public void setPackageMd5(String packageMd5) {
        this.installationPackageMd5 = packageMd5;
    }

    /**
     * Size in bytes. It is used as the download total when the response has no length, and to
     * estimate downloaded bytes from the percentage.
     */
    public int getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(int pkgSize) {
        this.pkgSize = pkgSize;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMarketPkg() {
        return marketPkg;
    }

    public void setMarketPkg(String marketPkg) {
        this.marketPkg = marketPkg;
    }

    /**
     * The string compared against the stored ignored version.
     */
    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


    public String getBackupUrl() {
        return backupUrl;
    }

    public void setBackupUrl(String url) {
        this.backupUrl = url;
    }
}
