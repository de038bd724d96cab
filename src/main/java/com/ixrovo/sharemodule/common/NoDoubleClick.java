/*
 * Rejects clicks that come within intervalMillis of the last accepted one; the time moves only on
 * accepted clicks, so with 300 ms, taps at 0, 200 and 400 give accept, reject, accept.
 */
package com.ixrovo.sharemodule.common;

public class NoDoubleClick {

    public long lastClickTime = 0;
    public int intervalMillis = 300;

    public NoDoubleClick(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * 判断是否重复点击
     *
     * @return 是否重复
     */
    public boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
