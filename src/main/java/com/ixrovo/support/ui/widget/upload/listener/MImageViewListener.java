package com.ixrovo.support.ui.widget.upload.listener;

/**
 * JKUpLoadView implements this; b, c and d each take a String id, while a takes nothing.
 */
public interface MImageViewListener {
    void a();
    void b(String id);
    void c(String id);
    void d(String id);
}
