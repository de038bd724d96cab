package com.ixrovo.mobileapi.netcode;

/**
 * Local failure codes; R.array.code_message holds their texts, from NET_CODE_LOCAL_BASIC_CODE up.
 */
public class ErrorCode {
    public static final int NET_CODE_LOCAL_BASIC_CODE = -8;
}
