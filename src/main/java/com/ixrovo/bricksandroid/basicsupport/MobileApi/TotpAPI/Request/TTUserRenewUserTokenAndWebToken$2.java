package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

public class TTUserRenewUserTokenAndWebToken$2 implements Runnable {
    public final TTUserRenewUserTokenAndWebToken this$0;

    public TTUserRenewUserTokenAndWebToken$2(TTUserRenewUserTokenAndWebToken tTUserRenewUserTokenAndWebToken) {
        this.this$0 = tTUserRenewUserTokenAndWebToken;
    }

    @Override
    public native void run();
}
