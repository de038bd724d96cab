/*
 * Callback receiving each status model reported while a resource loads.
 */
package com.ixrovo.ondemand;

public interface LoadPluginListener {
    //插件加载后的回调
    void onPluginLoaded(AiNativeModel mMobileModel);

}
