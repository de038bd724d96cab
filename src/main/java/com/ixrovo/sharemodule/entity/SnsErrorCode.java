package com.ixrovo.sharemodule.entity;

/**
 * callback share error code
 *
 */
public enum SnsErrorCode {
    //success
    SUCCESS,
    //cancel
    CANCEL,
    //failure
    FAILED
}
