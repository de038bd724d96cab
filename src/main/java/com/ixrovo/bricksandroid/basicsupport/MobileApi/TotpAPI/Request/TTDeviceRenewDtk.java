package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

/**
 * Both callback methods are native. dtkLock is a public monitor that other code may hold.
 */
public class TTDeviceRenewDtk implements JkCallback<Object> {

    public static Object dtkLock = new Object();

    public static native void a(JkResponse response);

    @Override
    public native void onComplete(int m_iCode, Object bytes);

    @Override
    public native boolean onRawResponse(JkResponse response);
}
