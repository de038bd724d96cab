/*
 * Registers the message module with the scheme router and handles one scheme,
 * global_new_im_message. When the router dispatches a matching URL, the app's launch activity is
 * brought forward and a second scheme is routed to refresh the unread count.
 */
package com.ixrovo.externaldoc.modulemessage.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixrovo.schemerouter.ISchemeBase;
import com.ixrovo.schemerouter.SchemeRegister;

import java.util.List;

public class MessageSchemeImpl implements ISchemeBase
{
    public final String MODULE_NAME = "message";
    public final String PROTOCAL = "jkexdoc://";

    public final String NEW_MESSAGE = "global_new_im_message";
    public final String[] SchemeArray = {
        NEW_MESSAGE
    };

    @Override
    public List<String> getSchemeProtocal() {
        return null;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }
    @Override
    public String[] getAllSchemeName() {
        return SchemeArray;
    }
    @Override
    public int getAllSchemeCount() {
        return SchemeArray.length;
    }
    @Override
    public boolean DispatherRouter(Context context, Object uriparamobj, Uri uri,
                                          String funcName) {
        if (funcName != null && (funcName.startsWith(PROTOCAL + NEW_MESSAGE)
                || funcName.startsWith(PROTOCAL + MODULE_NAME + "/" + NEW_MESSAGE))) {
            return handleNewMessage(context, uri);
        }
        return false;
    }

    private boolean handleNewMessage(Context context, Uri uri) {
        // A new IM message brings the app to the front and refreshes the unread badge.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A package with no launcher activity yields no intent, and the refresh below is then
        // skipped as well.
        if (intent == null) {
            return false;
        }
        // NEW_TASK is needed because startActivity may be called here from a context that is not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
        SchemeRegister.getInstance().route(null, context, PROTOCAL + "global_h5_MessageCount_Refresh");
        return true;
    }
}
