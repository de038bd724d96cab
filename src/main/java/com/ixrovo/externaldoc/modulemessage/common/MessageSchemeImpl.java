package com.ixrovo.externaldoc.modulemessage.common;

import android.content.Context;
import android.net.Uri;

import com.ixrovo.schemerouter.ISchemeBase;

import java.util.List;

public class MessageSchemeImpl implements ISchemeBase
{
    /**
     * These are instance fields, not static ones, so each instance holds its own copy.
     */
    public final String MODULE_NAME = "message";
    public final String PROTOCAL = "jkexdoc://";

    public final String NEW_MESSAGE = "global_new_im_message";
    /**
     * NEW_MESSAGE is the only scheme name listed here.
     */
    public final String[] SchemeArray = {
        NEW_MESSAGE
    };

    /**
     * Returns null, not an empty list, so callers must check for null.
     */
    @Override
    public List<String> getSchemeProtocal() {
        return null;
    }

    @Override
    public native String getModuleName();
    @Override
    public native String[] getAllSchemeName();
    @Override
    public native int getAllSchemeCount();
    @Override
    public native boolean DispatherRouter(Context context, Object uriparamobj, Uri uri,
                                          String funcName);

    private native boolean handleNewMessage(Context context, Uri uri);
}
