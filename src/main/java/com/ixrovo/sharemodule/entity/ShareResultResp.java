/*
 * Response holder whose nested data carries status, message, sub code and result code.
 */
package com.ixrovo.sharemodule.entity;

public class ShareResultResp {
    public RespData data;

    public static class RespData {
        public int status;
        public String message;
        public int subCode;
        public int resultCode;
    }
}
