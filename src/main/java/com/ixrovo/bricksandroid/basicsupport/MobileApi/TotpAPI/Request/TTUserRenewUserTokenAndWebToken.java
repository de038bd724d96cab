/*
 * Renews the logged-in user's token through user.renewUserTokenAndWebToken, letting only one
 * request run at a time across native and H5 callers. DoWork or DoWorkForH5 claims the run under
 * mLock by setting its flag, rate-limits by its own last-renew tick, then sends the request with
 * this object as the callback. onRawResponse parses and saves the new session, clears both flags
 * and posts a success or fail notifier to the main looper. The notifier takes and empties the
 * listener list, so each listener added with AddRenewUserTokenListener hears of one outcome.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.support.util.GsonUtil;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_LoginResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TTUserRenewUserTokenAndWebToken implements JkCallback<JSONObject> {
    /**
     * Minimum gap in milliseconds between unforced renewals. With the last renewal at 100000 and
     * now at 120000, the gap is 20000 < 30000, so the result is STATUS_FORBIT.
     */
    public static final long FORBIT_TIMESPAN = 30000;
    public static final int STATUS_BUSY = -1;
    public static final int STATUS_FAIL = -3;
    public static final int STATUS_FORBIT = -2;
    public static final int STATUS_SUCCESS = 0;
    /**
     * Set while an H5 renewal is in flight; read and written only under mLock.
     */
    public static boolean mIsH5Working = false;
    public static boolean mIsWorking = false;
    public static Object mLock = new Object();
    /**
     * Time of the last H5 attempt, set when the run is claimed, even if sending then fails.
     */
    public static long mTickLastH5Renew = 0;
    public static long mTickLastRenew = 0;
    /**
     * Guarded by this instance's monitor, not by mLock. The list belongs to each instance, so
     * listeners must be added to the same object that handles the reply.
     */
    public List<IRenewUserTokenAndWebToken> m_listBizCallBack = new ArrayList<>();
    /**
     * Set by sendRenewTokenRequest to record whether the current run came from DoWorkForH5.
     */
    public boolean isWorkForH5 = false;

    public interface IRenewUserTokenAndWebToken {
        void OnRenewFail();

        void OnRenewSuccess();
    }

    public static TTUserRenewUserTokenAndWebToken instance;

    /**
     * Sends user.renewUserTokenAndWebToken (the current token goes as _tk); false when no user
     * is logged in.
     */
    private boolean sendRenewTokenRequest(boolean z) {
        if (MobileApiConfig.GetInstant().needLogin()) {
            return false;
        }
        isWorkForH5 = z;
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("user.renewUserTokenAndWebToken");
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), this);
        return true;
    }

    /**
     * Synchronized on the class so that two first callers cannot create two instances.
     */
    public static synchronized TTUserRenewUserTokenAndWebToken GetInstant() {
        if (instance == null) {
            instance = new TTUserRenewUserTokenAndWebToken();
        }
        return instance;
    }

    public static boolean isWorkingForH5() {
        synchronized (mLock) {
            return mIsH5Working;
        }
    }

    public static boolean isWorkingForNative() {
        synchronized (mLock) {
            return mIsWorking;
        }
    }

    /**
     * Null listeners are ignored, and a listener added twice is called twice; returns this for
     * chaining.
     */
    public TTUserRenewUserTokenAndWebToken AddRenewUserTokenListener(IRenewUserTokenAndWebToken iRenewUserTokenAndWebToken) {
        synchronized (this) {
            if (iRenewUserTokenAndWebToken != null) {
                m_listBizCallBack.add(iRenewUserTokenAndWebToken);
            }
            return this;
        }
    }

    /**
     * Renews the user and web tokens. z forces it within FORBIT_TIMESPAN of the last renewal.
     * STATUS_BUSY while one runs, STATUS_FORBIT too soon, STATUS_FAIL when nothing was sent.
     */
    public int DoWork(boolean z) {
        synchronized (mLock) {
            // Either flag blocks both kinds of run, so native and H5 renewals never overlap.
            if (mIsWorking || mIsH5Working) {
                return STATUS_BUSY;
            }
            long now = System.currentTimeMillis();
            // Forcing skips only the time check, not the busy check.
            if (!z && now - mTickLastRenew < FORBIT_TIMESPAN) {
                return STATUS_FORBIT;
            }
            // The flag and tick are set in the same lock as the checks, so a second caller cannot
            // slip between check and claim.
            mIsWorking = true;
            mTickLastRenew = now;
        }
        // Sending happens outside the lock; on success the flag stays set until onRawResponse
        // clears it.
        if (sendRenewTokenRequest(false)) {
            return STATUS_SUCCESS;
        }
        // Nothing was sent because needLogin is true, so the flag is released and failure is
        // posted to the main thread. The tick stays, so an unforced retry within 30 s gets
        // STATUS_FORBIT.
        synchronized (mLock) {
            mIsWorking = false;
        }
        new Handler(Looper.getMainLooper()).post(new RenewFailNotifier(this));
        return STATUS_FAIL;
    }

    /**
     * Same as DoWork, for the H5 page's token.
     */
    public int DoWorkForH5(boolean z) {
        synchronized (mLock) {
            if (mIsWorking || mIsH5Working) {
                return STATUS_BUSY;
            }
            long now = System.currentTimeMillis();
            if (!z && now - mTickLastH5Renew < FORBIT_TIMESPAN) {
                return STATUS_FORBIT;
            }
            // The H5 tick is separate, so a recent native renewal does not make an H5 one wait.
            mIsH5Working = true;
            mTickLastH5Renew = now;
        }
        if (sendRenewTokenRequest(true)) {
            return STATUS_SUCCESS;
        }
        synchronized (mLock) {
            mIsH5Working = false;
        }
        new Handler(Looper.getMainLooper()).post(new RenewFailNotifier(this));
        return STATUS_FAIL;
    }

    /**
     * The renewed session of a successful reply, saved; null otherwise.
     */
    private Api_USER_LoginResp handleResponse(JkResponse response) {
        if (response.getCode() != 0 || response.getMessage() == null) {
            return null;
        }
        try {
            // The message must be JSON with a content array, and only its first element is read. A
            // missing key or an empty array throws, and the method returns null.
            JSONObject content = new JSONObject(response.getMessage()).getJSONArray("content").getJSONObject(0);
            Api_USER_LoginResp resp = GsonUtil.fromJsonObject(content, Api_USER_LoginResp.class);
            if (resp == null || TextUtils.isEmpty(resp.token)) {
                return null;
            }
            // A uid of zero or less is replaced by the stored user id before saving.
            if (resp.uid <= 0) {
                resp.uid = MobileApiConfig.GetInstant().getUserId();
            }
            MobileApiConfig.GetInstant().saveLoginModel(resp);
            return resp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Ends the renewal and tells the listeners on the main thread.
     */
    @Override
    public boolean onRawResponse(JkResponse response) {
        Api_USER_LoginResp resp = handleResponse(response);
        synchronized (mLock) {
            // Both flags are cleared, whichever kind of run started the request.
            mIsWorking = false;
            mIsH5Working = false;
        }
        Runnable notify = resp != null ? new RenewSuccessNotifier(this) : new RenewFailNotifier(this);
        new Handler(Looper.getMainLooper()).post(notify);
        // Returning true keeps the reply from going on to onComplete, which is empty here.
        return true;
    }

    /**
     * The listeners registered so far, removed from the list (each hears of one renewal).
     */
    public List<IRenewUserTokenAndWebToken> takeListeners() {
        synchronized (this) {
            // Copying and clearing under the same lock means a listener added during notification
            // waits for the next renewal.
            List<IRenewUserTokenAndWebToken> list = new ArrayList<>(m_listBizCallBack);
            m_listBizCallBack.clear();
            return list;
        }
    }

    @Override
    public void onComplete(int i, JSONObject jSONObject) {}

    public static class RenewSuccessNotifier implements Runnable {
        public final TTUserRenewUserTokenAndWebToken renewal;

        public RenewSuccessNotifier(TTUserRenewUserTokenAndWebToken tTUserRenewUserTokenAndWebToken) {
            this.renewal = tTUserRenewUserTokenAndWebToken;
        }

        @Override
        public void run() {
            // Runs on the main looper, and listeners are called outside the list lock.
            for (TTUserRenewUserTokenAndWebToken.IRenewUserTokenAndWebToken listener : renewal.takeListeners()) {
                listener.OnRenewSuccess();
            }
        }
    }

    public static class RenewFailNotifier implements Runnable {
        public final TTUserRenewUserTokenAndWebToken renewal;

        public RenewFailNotifier(TTUserRenewUserTokenAndWebToken tTUserRenewUserTokenAndWebToken) {
            this.renewal = tTUserRenewUserTokenAndWebToken;
        }

        @Override
        public void run() {
            // Sends the same drained list as the success path, but each listener gets OnRenewFail.
            for (TTUserRenewUserTokenAndWebToken.IRenewUserTokenAndWebToken listener : renewal.takeListeners()) {
                listener.OnRenewFail();
            }
        }
    }
}
