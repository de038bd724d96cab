/*
 * Asks the server for the latest version list of all resources: init sends an asynchronous request
 * with method snatch.getResInfoList, and JKResUpdateCallback later reports the outcome to whatever
 * listener is set when the reply arrives.
 */
package com.ixrovo.ondemand;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: JKResUpdate
 * Description: 获取所有资源的最新版本
 */
public class JKResUpdate {

    public IOnRequestListener listener;

    /**
     * Static accessor used by JKResUpdateCallback; it returns null when no listener has been set.
     */
    public static IOnRequestListener getListener(JKResUpdate update) {
        return update.listener;
    }

    /** 设置监听 */
    public void setListener(IOnRequestListener listener) {
        this.listener = listener;
    }

    /** 向服务端取资源列表，结果交给 listener */
    public final void init() {
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("snatch.getResInfoList");
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), new JKResUpdateCallback(this));
    }

    /**
     * 当获得资源更新信息后的回调
     */
    public interface IOnRequestListener {
        // 当更新成功时调用
        void onSuccess(String resInfoListJosn);
        // 当更新失败时调用
        void onFail(String errorMsg);
    }
}
