package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_LoginResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TTUserRenewUserTokenAndWebToken implements JkCallback<JSONObject> {
    public static final long FORBIT_TIMESPAN = 30000;
    public static final int STATUS_BUSY = -1;
    public static final int STATUS_FAIL = -3;
    public static final int STATUS_FORBIT = -2;
    public static final int STATUS_SUCCESS = 0;
    public static boolean mIsH5Working = false;
    public static boolean mIsWorking = false;
    public static Object mLock = new Object();
    public static long mTickLastH5Renew = 0;
    public static long mTickLastRenew = 0;
    public List<IRenewUserTokenAndWebToken> m_listBizCallBack = new ArrayList<>();
    public boolean isWorkForH5 = false;

    public interface IRenewUserTokenAndWebToken {
        void OnRenewFail();

        void OnRenewSuccess();
    }

    private native boolean sendRenewTokenRequest(boolean z);

    public static native TTUserRenewUserTokenAndWebToken GetInstant();

    public static native boolean isWorkingForH5();

    public static native boolean isWorkingForNative();

    public TTUserRenewUserTokenAndWebToken AddRenewUserTokenListener(IRenewUserTokenAndWebToken iRenewUserTokenAndWebToken) {
        synchronized (this) {
            if (iRenewUserTokenAndWebToken != null) {
                m_listBizCallBack.add(iRenewUserTokenAndWebToken);
            }
            return this;
        }
    }

    public native int DoWork(boolean z);

    public native int DoWorkForH5(boolean z);

    private native Api_USER_LoginResp handleResponse(JkResponse response);

    @Override
    public native boolean onRawResponse(JkResponse response);

    @Override
    public void onComplete(int i, JSONObject jSONObject) {}
}
