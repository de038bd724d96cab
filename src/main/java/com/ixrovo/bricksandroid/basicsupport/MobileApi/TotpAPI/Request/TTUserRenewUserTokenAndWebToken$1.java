package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

public class TTUserRenewUserTokenAndWebToken$1 implements Runnable {
    public final TTUserRenewUserTokenAndWebToken this$0;

    public TTUserRenewUserTokenAndWebToken$1(TTUserRenewUserTokenAndWebToken tTUserRenewUserTokenAndWebToken) {
        this.this$0 = tTUserRenewUserTokenAndWebToken;
    }

    @Override
    public void run() {
        for (TTUserRenewUserTokenAndWebToken.IRenewUserTokenAndWebToken listener : this$0.takeListeners()) {
            listener.OnRenewSuccess();
        }
    }
}
