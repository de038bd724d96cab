package com.ixrovo.privacyprotocol;

import android.content.Context;

/**
 * Static holder for the privacy agreement state, with helpers to query it, save it and show the
 * protocol.
 */
public class PrivacyInfoUtil {

    public static boolean agreed = false;

    public static native boolean hasAgreed(Context context);

    public static native void saveAgreement(Context context);

    public static native void showProtocol(Context context);

}
