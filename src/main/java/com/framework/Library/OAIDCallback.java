package com.framework.Library;

/**
 * desc: OAID获取后的回调
 */
public interface OAIDCallback {
}
