/*
 * Opens the device's SMS composer with prefilled text and reports the outcome through
 * ShareRespManager. A single instance, created on the first getInstance call, keeps the
 * application context used to start the composer.
 */
package com.ixrovo.sharemodule.sns.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixrovo.sharemodule.entity.SnsErrorCode;
import com.ixrovo.sharemodule.sns.ShareRespManager;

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
     * shareToMedia obtains its SMSController through getInstance(context) and passes only the text to sendSms.
     */
    public static SMSController getInstance(Context context) {
        if (instance == null) {
            instance = new SMSController(context.getApplicationContext());
        }
        return instance;
    }

    //发送短信
    public void sendSms(String text) {
        try {
            // smsto: with no number leaves the recipient empty; the text goes in the sms_body
            // extra.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
            // Required because the stored context is an application context, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // SUCCESS is sent as soon as startActivity returns, before the user has sent anything.
            ShareRespManager.getInstance().sendResult(context, SnsErrorCode.SUCCESS, "share success");
        } catch (Exception e) {
            // The failure message is the exception's message, which may be null.
            ShareRespManager.getInstance().sendResult(context, SnsErrorCode.FAILED, e.getMessage());
        }
    }
}
