package com.ixrovo.plugin.update;

public class JKPluginUpdate {
    
    public static JKPluginUpdate instance;

    public static native JKPluginUpdate b();
    
    public IOnRequestListener listener;
    
    /**
     * 初始化 
     */
    public final native void c();
    
    /**
     * 设置监听
     * @param listener
     */
    public native void d(IOnRequestListener listener);

    
    /**
     * 请求旧版本插件信息结果回调
     * 
     *
     */
    public interface IOnRequestListener{

        /**
         * 成功获取旧版本插件数据，jsonStr数据格式为json数组，即：插件数据封装在数组中返回
         * @param jsonStr  插件数据
         */
        public void onSuccess(String jsonStr);
        
        /**
         * 获取旧版本插件失败回调
         * @param content 失败内容
         */
        public void onFail(String content);
        
    }

}
