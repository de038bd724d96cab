package com.ixrovo.support.uploadcount;

/**
 * 上传计数限制监听器
 */
public interface UploadCountLimitListener {

    /**
     * 上传计数达到限制
     * @param infoType 信息类型
     */
    void onLimitReached(String infoType);
}
