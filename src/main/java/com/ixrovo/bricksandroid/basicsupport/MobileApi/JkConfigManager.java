package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTCommParas;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTMagicNumber;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTSignature;
import com.ixrovo.bricksandroid.basicsupport.monitor.IApmMonitor;
import com.ixrovo.bricksandroid.basicsupport.monitor.ISkyWalkingListener;
import com.ixrovo.support.util.JKThreadPool;

import java.util.ArrayList;

/**
 * 保存一些全局参数
 */

public class JkConfigManager {
    /**
     * Static initializers run in textual order, so this instance and its dispatcher are created
     * before the library below is loaded and before configName is assigned.
     */
    public static JkConfigManager instance = new JkConfigManager();

    public static Context appContext = null;

    static {
        // Any Throwable is caught, UnsatisfiedLinkError included.
        try {
            System.loadLibrary("bricksframe");
        } catch (Throwable ex) {
            System.out.print("Fail to load library libbricksframe.so");
        }
    }

    public static String configName = "basic_config";

    public static JkConfigManager getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static long lastSyncTime = 0;
    public static long initTime = 0;

    public Object lock = new Object();

    /**
     * A null context fails before anything else runs. An empty getServerUrl() or getAppId() fails only after
     * appContext has already been stored.
     */
    public static void init(Context context, TTMagicNumber magicnumber, IConfigStat iConfigStat, ICrashTraceUpload iCrashTraceUpload) {
        if (context == null) {
            throw new AssertionError();
        }

        JkConfigManager manager = JkConfigManager.getInstance();

        appContext = context;

        if (TextUtils.isEmpty(manager.getServerUrl())) {
            throw new AssertionError();
        }

        if (TextUtils.isEmpty(manager.getAppId())) {
            throw new AssertionError();
        }

        // A non-null listener replaces every earlier one; passing null keeps the list as it was.
        if (iConfigStat != null) {
            synchronized (manager.lock) {
                manager.statListeners.clear();
                manager.statListeners.add(iConfigStat);
            }
        }

        // This is stored before the checkBasicParams() check, so it is kept even when initialization gives up. A
        // null value is stored as well.
        manager.magicNumber = magicnumber;

        // 基础参数非法，直接放弃初始化
        if (!manager.checkBasicParams()) return;

        // 初始化

        initTime = SystemClock.uptimeMillis();

        // When a device token is already available, runInitStep() runs on the calling thread. Otherwise
        // InitRunnable is queued on JKThreadPool and init returns before that work is done.
        if (MobileApiConfig.GetInstant().isDtkAvailable()) {
            getInstance().runInitStep();
        } else {
            JKThreadPool.getInstance().execute(new InitRunnable());
        }
    }

    /**
     * Calls the same runInitStep() step that init calls directly, for code that already holds a manager.
     */
    public static void runInit(JkConfigManager manager) {
        manager.runInitStep();
    }

    /**
     * Milliseconds since the last init (0 before any).
     */
    public static long initTime() {
        return initTime == 0 ? 0 : SystemClock.uptimeMillis() - initTime;
    }

    /**
     * Re-init (after logout): same as the full form, keeping the registered listeners.
     */
    public static void init(Context context, TTMagicNumber magicnumber) {
        init(context, magicnumber, null, null);
    }

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * The API gateway's url: the server setting plus "m.api".
     */
    public static String getApiUrl() {
        return getInstance().getServerUrl() + "m.api";
    }

    /**
     * volatile, so a monitor set on one thread is seen by other threads without taking a lock.
     */
    public volatile IApmMonitor apmMonitor;

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public IApmMonitor getApmMonitor() {
        synchronized (apmMonitorLock) {
            return apmMonitor;
        }
    }

    public String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            return "Chrome/0(Android) " + getAppId() + "/" + appVersion;
        }
        return userAgent;
    }

    /**
     * The app's id at the gateway: the network_app_id setting.
     */
    public String getAppId() {
        return setting("network_app_id");
    }

    public String setting(String name) {
        if (appContext == null) {
            return "";
        }
        int id = appContext.getResources().getIdentifier(name, "string", appContext.getPackageName());
        return id == 0 ? "" : appContext.getString(id);
    }

    /**
     * Changed under lock in init; the list type itself does no synchronizing.
     */
    public ArrayList<IConfigStat> statListeners = new ArrayList<>();

    // 业务逻辑错误处理接口
    public IErrorHandler errorHandler = null;

    public TTMagicNumber magicNumber = new TTMagicNumber();

    // 是否初始化成功
    public boolean initialized = false;

    // 是否掉线(登出)状态
    public boolean paused = false;

    // 系统功能(使能)开关
    public boolean enabled = true;
    // 系统后台重试开关
    public boolean retryEnabled = true;

    public String deviceId = "";
    public String userToken = "";
    public String webToken = "";

    public String appVersion = "";
    public String channel = "";
    public String deviceKey = "";
    public String userAgent = "";
    public String apiVersion = "1";

    public boolean loggable = true;

    public String region = "";

    public boolean debugOn = false;

    public Object tokenLock = new Object();
    public Object accountLock = new Object();

    // Trace调试用开关
    public boolean dispatchEnabled = true;

    /**
     * Created together with the instance, so it exists even before init runs.
     */
    public final HttpDispatcher dispatcher = new HttpDispatcher();

    public ISkyWalkingListener skyWalkingListener = null;

    public Object apmMonitorLock = new Object();

    public int requestCount = 0;
    public int errorCount = 0;

    public HttpDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * A system proxy is used only in debug mode (packet capture); otherwise requests go direct.
     */
    public boolean isProxyEnabled() {
        return debugOn;
    }

    /**
     * Forgets the in-memory session: the next init registers or loads the device key again.
     */
    public void clearSession() {
        synchronized (tokenLock) {
            initialized = false;
            lastSyncTime = 0;
            synchronized (lock) {
                requestCount = 0;
                errorCount = 0;
            }
        }
    }

    /**
     * With retries on, an unknown-host failure gets one more attempt.
     */
    public boolean isUnknownHostRetryLimited() {
        return retryEnabled;
    }

    public void clearUserToken() {
        synchronized (tokenLock) {
            userToken = "";
            webToken = "";
        }
        MobileApiConfig.GetInstant().logout();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * A device key renewal ended: initialized follows whether a device key is now held.
     */
    public void onRenewFinished() {
        initialized = MobileApiConfig.GetInstant().isDtkAvailable();
        lastSyncTime = System.currentTimeMillis();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Tells the listeners how the renewal ended.
     */
    public void notifyRenewListeners() {
        if (initialized) {
            onInitComplete();
        } else {
            onInitFailed();
        }
    }

    public void onRenewFailed() {
        synchronized (lock) {
            errorCount++;
        }
    }

    public boolean isLoggable() {
        return loggable;
    }

    public boolean isDebugOn() {
        return debugOn;
    }

    public boolean isDtkAvailable() {
        return MobileApiConfig.GetInstant().isDtkAvailable();
    }

    /**
     * A new user token: kept, and the listeners told on the worker pool.
     */
    public void updateUserToken(String newToken) {
        synchronized (tokenLock) {
            userToken = newToken == null ? "" : newToken;
        }
        JKThreadPool.getInstance().execute(new TokenUpdateRunnable(this, userToken));
    }

    public void setErrorHandler(IErrorHandler r) {
        errorHandler = r;
    }

    /**
     * Counts a request sent.
     */
    public void countRequest() {
        synchronized (lock) {
            requestCount++;
        }
    }

    public void setDeviceToken(String deviceToken) {
        TTCommParas.setParam(deviceToken, "_dtk");
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey == null ? "" : deviceKey;
    }

    /**
     * Gives a failed response to the error handler; true when it was handled there.
     */
    public boolean handleError(JkResponse response) {
        if (response.getCode() != 0) {
            synchronized (lock) {
                errorCount++;
            }
        }
        IErrorHandler handler = errorHandler;
        if (handler == null || !dispatchEnabled) {
            return false;
        }
        return handler.handleError(response);
    }

    /**
     * Where stored files are fetched: the server setting plus "files/".
     */
    public String getImageBaseUrl() {
        return getServerUrl() + "files/";
    }

    public boolean isLogin() {
        return !MobileApiConfig.GetInstant().needLogin();
    }

    /**
     * Prefix of the remote config groups: the app id.
     */
    public String getGroupPrefix() {
        return getAppId();
    }

    /**
     * The environment tag sent as "et-tag": the region, empty when none.
     */
    public String getEtTag() {
        return region;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public String getChannel() {
        return channel;
    }

    public String buildSw8Header(String value) {
        ISkyWalkingListener listener = skyWalkingListener;
        return listener == null ? "" : listener.buildSw8Header(value);
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void onInitStart() {
        for (IConfigStat stat : listeners()) {
            stat.onInitStart();
        }
    }

    public ArrayList<IConfigStat> listeners() {
        synchronized (lock) {
            return new ArrayList<>(statListeners);
        }
    }

    public boolean isDispatchEnabled() {
        return dispatchEnabled;
    }

    /**
     * The logged-in account changed from first to second (uids); listeners are told on the pool.
     */
    public void notifyAccountUpdate(long first, long second) {
        if (first == second) {
            return;
        }
        JKThreadPool.getInstance().execute(new AccountUpdateRunnable(this, first, second));
    }

    public void notifyBusinessError(String message, int code) {
        BusinessErrorRunnable runnable = new BusinessErrorRunnable();
        runnable.manager = this;
        runnable.message = message;
        runnable.code = code;
        JKThreadPool.getInstance().execute(runnable);
    }

    public void onInitComplete() {
        initialized = true;
        for (IConfigStat stat : listeners()) {
            stat.onInitComplete();
        }
    }

    public void setAppVersion(String value) {
        appVersion = value == null ? "" : value;
        TTCommParas.setParam(appVersion, "_av");
    }

    public void setChannel(String value) {
        channel = value == null ? "" : value;
        TTCommParas.setParam(channel, "_chl");
    }

    /**
     * The server's clock (first) read at local time second: later _ct values follow the server.
     */
    public void syncServerTime(long first, long second) {
        TTCommParas.timeOffset = first - second;
        lastSyncTime = second;
    }

    /**
     * Bootstrap: asks the server for a device token and seed key (device.registerKey).
     */
    public final void registerDeviceKey() {
        com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request.TTDeviceRegisterKey.setDeviceKey(getDeviceKey());
    }

    public final void onInitFailed() {
        initialized = false;
        for (IConfigStat stat : listeners()) {
            stat.onInitFailed();
        }
    }

    /**
     * Leaves the paused (logged-out) state.
     */
    public final void resume() {
        paused = false;
    }

    /**
     * The init step: with a device key held, init is complete; else it is registered first.
     */
    public final void runInitStep() {
        onInitStart();
        MobileApiConfig config = MobileApiConfig.GetInstant();
        if (config.isDtkAvailable()) {
            setDeviceToken(config.GetDeviceToken());
            synchronized (tokenLock) {
                userToken = config.getUserToken();
                webToken = config.getWebUserToken();
            }
            onInitComplete();
        } else {
            registerDeviceKey();
        }
    }

    /**
     * Checks the basic parameters and hands them to the signing and common-parameter code.
     */
    public final boolean checkBasicParams() {
        if (appContext == null || magicNumber == null || !magicNumber.isValid()) {
            return false;
        }
        TTSignature.SetMagicNumber(magicNumber.s1, magicNumber.s2, magicNumber.t1, magicNumber.t2);
        TTCommParas.initCommonParams();
        return true;
    }

    /**
     * An API method failed with a business code.
     */
    public void onApiError(String message, int code) {
        android.util.Log.w("MobileApi", message + " failed: " + code);
        notifyBusinessError(message, code);
    }

    public void setUserAgent(String value) {
        userAgent = value == null ? "" : value;
    }

    public void setRegion(String value) {
        region = value == null ? "" : value;
    }

    public void setWebToken(String value) {
        synchronized (tokenLock) {
            webToken = value == null ? "" : value;
        }
    }

    /**
     * Starts a trace for a call to url/method; its span id, or null when tracing is off.
     */
    public String createTrace(String first, String second) {
        ISkyWalkingListener listener = skyWalkingListener;
        return listener == null ? null : listener.createTrace(first, second);
    }

    public void continueTrace(String first, String second, String third) {
        ISkyWalkingListener listener = skyWalkingListener;
        if (listener != null) {
            listener.continueTrace(first, second, third);
        }
    }

    public void setDeviceId(String value) {
        deviceId = value == null ? "" : value;
        TTCommParas.deviceId = deviceId;
        TTCommParas.setParam(deviceId, "_did");
    }

    public void setApiVersion(String value) {
        apiVersion = value == null ? "1" : value;
        TTCommParas.setParam(apiVersion, "_vc");
    }

    public void setUserToken(String value) {
        synchronized (tokenLock) {
            userToken = value == null ? "" : value;
        }
    }

    /**
     * The server address: the network_server_url setting, always ending in "/".
     */
    public String getServerUrl() {
        String url = setting("network_server_url");
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    public boolean isTraceEnabled() {
        return skyWalkingListener != null;
    }

    /**
     * The key this device registers under: the one set, else the OAID, else ANDROID_ID.
     */
    public String getDeviceKey() {
        if (TextUtils.isEmpty(deviceKey) && appContext != null) {
            String key = com.framework.Library.OAIDHelper.getOaid(appContext, null);
            if (TextUtils.isEmpty(key)) {
                key = android.provider.Settings.Secure.getString(appContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }
            if (TextUtils.isEmpty(key)) {
                key = java.util.UUID.randomUUID().toString();
            }
            deviceKey = key;
        }
        return deviceKey;
    }

    //-----------------------------------------
    public static class TokenUpdateRunnable implements Runnable {
        public final String newToken;
        public final JkConfigManager manager;

        public TokenUpdateRunnable(JkConfigManager manager, String newToken) {
            this.manager = manager;
            this.newToken = newToken;
        }

        @Override
        public void run() {
            for (IConfigStat stat : manager.listeners()) {
                stat.onTokenUpdate(newToken);
            }
        }
    }

    public static class InitRunnable implements Runnable {
        @Override
        public void run() {
            getInstance().runInitStep();
        }
    }

    /**
     * 发出错误反馈
     */
    public static class BusinessErrorRunnable implements Runnable {
        /**
         * These fields have no constructor and must be assigned after the object is created.
         */
        public String message;
        public int code;
        public JkConfigManager manager;

        @Override
        public void run() {
            for (IConfigStat stat : manager.listeners()) {
                stat.onBusinessError(message, code);
            }
        }
    }

    /**
     * At most one listener stays registered after any init call that passes a non-null one.
     */
    public interface IConfigStat {

        void onInitStart();

        void onInitComplete();

        void onInitFailed();

        void onTokenUpdate(String newToken);

        void onAccountUpdate(long userid, long userflag);

        void onBusinessError(String message, int code);
    }

    public static class AccountUpdateRunnable implements Runnable {
        public final JkConfigManager manager;
        public final long userId;
        public final long version;

        /**
         * The argument order is version then userId, the reverse of the field order; callers must
         * pass (manager, newVersion, newUserId).
         */
        public AccountUpdateRunnable(JkConfigManager m, long newVersion, long newUserId) {
            manager = m;
            userId = newUserId;
            version = newVersion;

        }

        @Override
        public void run() {
            for (IConfigStat stat : manager.listeners()) {
                stat.onAccountUpdate(version, userId);
            }
        }
    }

    public interface IErrorHandler {
        boolean handleError(JkResponse response);
    }
}
