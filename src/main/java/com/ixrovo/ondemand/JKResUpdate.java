package com.ixrovo.ondemand;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: JKResUpdate
 * Description: 获取所有资源的最新版本
 */
public class JKResUpdate {

    /**
     * Read by JKResUpdateCallback through getListener; it may be null, and then results are not
     * reported.
     */
    public IOnRequestListener listener;

    public static IOnRequestListener getListener(JKResUpdate update) {
        return update.listener;
    }

    public native void c(IOnRequestListener listener);

    public final native void b();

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
