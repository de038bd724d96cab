/*
 * Per-page switches the auto event code queries; AutoEventHandler accepts only implementations
 * that are an Activity.
 */
package com.ixrovo.eventanalysis.autoevent;

public interface IAutoEventConfig {

    boolean isAutoEventEnabled();

    String getPageName();

    /**
     * 是否使用decorView来获取onTouchEvent事件
     */
    boolean useDecorView();

    boolean isAutoEventDebug();

}
