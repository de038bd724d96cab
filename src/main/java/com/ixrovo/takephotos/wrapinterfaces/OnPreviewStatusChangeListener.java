package com.ixrovo.takephotos.wrapinterfaces;

public interface OnPreviewStatusChangeListener {
    /**
     * 相机预览状态发生改变的回调
     * @param status true 启动 false 终止
     */
    void onPreviewStatusChanged(boolean status);

    /**
     * 相机预览启动完成
     */
    void onPreviewStarted();

    /**
     * 相机预览停止完成
     */
    void onPreviewStopped();
}
