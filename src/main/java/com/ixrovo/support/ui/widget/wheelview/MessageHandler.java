package com.ixrovo.support.ui.widget.wheelview;

import android.os.Handler;
import android.os.Message;

public final class MessageHandler extends Handler {

    public final JKWheelView wheelView;

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread.
     */
    public MessageHandler(JKWheelView wheelview) {
        wheelView = wheelview;
    }

    @Override
    public final native void handleMessage(Message msg);
}
