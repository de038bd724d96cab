package com.ixrovo.sharemodule.sns.sms;

import android.content.Context;

/**
 * SMS controller.
 *
 */
public class SMSController {
    public Context context;

    public static SMSController instance;

    public SMSController(Context context) {
        this.context = context;
    }

    /**
     * shareToMedia obtains its SMSController through a(context) and passes only the text to b.
     */
    public native static SMSController a(Context context);

    //发送短信
    public native void b(String text);
}
