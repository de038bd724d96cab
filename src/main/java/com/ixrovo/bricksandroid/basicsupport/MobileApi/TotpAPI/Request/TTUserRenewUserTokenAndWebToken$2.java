package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

public class TTUserRenewUserTokenAndWebToken$2 implements Runnable {
    public final TTUserRenewUserTokenAndWebToken this$0;

    public TTUserRenewUserTokenAndWebToken$2(TTUserRenewUserTokenAndWebToken tTUserRenewUserTokenAndWebToken) {
        this.this$0 = tTUserRenewUserTokenAndWebToken;
    }

    @Override
    public void run() {
        for (TTUserRenewUserTokenAndWebToken.IRenewUserTokenAndWebToken listener : this$0.takeListeners()) {
            listener.OnRenewFail();
        }
    }
}
