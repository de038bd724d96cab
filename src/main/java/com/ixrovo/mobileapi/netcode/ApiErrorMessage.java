/*
 * Maps an error code to a local message from the code_message string array. Codes from
 * NET_CODE_LOCAL_BASIC_CODE up to that base plus the array length index the array from zero, so
 * base+2 gives the third entry. Any other code, or a null context, gives null.
 */
package com.ixrovo.mobileapi.netcode;

import android.content.Context;

import com.ixrovo.login.R;

public class ApiErrorMessage {
    public static String getErrorMessage(Context context, int errorCode){
        String errorMessage = null;
        if (context == null) {
            return errorMessage;
        }

        String[] localErrorList = context.getResources().getStringArray(R.array.code_message);

        if (errorCode >= ErrorCode.NET_CODE_LOCAL_BASIC_CODE &&
                errorCode < ErrorCode.NET_CODE_LOCAL_BASIC_CODE + localErrorList.length
                ) {
            errorMessage = localErrorList[errorCode - ErrorCode.NET_CODE_LOCAL_BASIC_CODE];
        }
        return errorMessage;
    }

}
