package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTMagicNumber;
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
        // Only Exception is caught. UnsatisfiedLinkError is an Error, so it still escapes and
        // fails class initialization.
        try {
            System.loadLibrary("bricksframe");
        } catch (Exception ex) {
            System.out.print("Fail to load library libbricksframe.so");
        }
    }

    public static String configName = "basic_config";

    public static native JkConfigManager c();

    public static native Context v();

    public static long lastSyncTime = 0;
    public static long initTime = 0;

    public Object lock = new Object();

    /**
     * A null context fails before anything else runs. An empty q() or u() fails only after
     * appContext has already been stored.
     */
    public static void init(Context context, TTMagicNumber magicnumber, IConfigStat iConfigStat, ICrashTraceUpload iCrashTraceUpload) {
        if (context == null) {
            throw new AssertionError();
        }

        JkConfigManager manager = JkConfigManager.c();

        appContext = context;

        if (TextUtils.isEmpty(manager.q())) {
            throw new AssertionError();
        }

        if (TextUtils.isEmpty(manager.u())) {
            throw new AssertionError();
        }

        // A non-null listener replaces every earlier one; passing null keeps the list as it was.
        if (iConfigStat != null) {
            synchronized (manager.lock) {
                manager.statListeners.clear();
                manager.statListeners.add(iConfigStat);
            }
        }

        // This is stored before the b0() check, so it is kept even when initialization gives up. A
        // null value is stored as well.
        manager.magicNumber = magicnumber;

        // 基础参数非法，直接放弃初始化
        if (!manager.b0()) return;

        // 初始化

        initTime = SystemClock.uptimeMillis();

        // When a device token is already available, b() runs on the calling thread. Otherwise
        // InitRunnable is queued on JKThreadPool and init returns before that work is done.
        if (MobileApiConfig.GetInstant().isDtkAvailable()) {
            c().b();
        } else {
            JKThreadPool.getInstance().execute(new InitRunnable());
        }
    }

    /**
     * Calls the same b() step that init calls directly, for code that already holds a manager.
     */
    public static void runInit(JkConfigManager manager) {
        manager.b();
    }

    public static native long G();

    public static native void d(Context context, TTMagicNumber magicnumber);

    public static native void h0(Context context);

    public static native String s();

    /**
     * volatile, so a monitor set on one thread is seen by other threads without taking a lock.
     */
    public volatile IApmMonitor apmMonitor;

    public native void o(boolean value);

    public native IApmMonitor r();

    public native String t();

    public native String u();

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

    public native HttpDispatcher w();

    public native boolean k();

    public native void P();

    public native boolean l();

    public native void U();

    public native boolean a();

    public native boolean g();

    public native void p();

    public native boolean f();

    public native void m();

    public native void n();

    public native boolean x();

    public native boolean M();

    public native boolean O();

    public native void n0(String newToken);

    public native void i0(IErrorHandler r);

    public native void S();

    public native void f0(String deviceToken);

    public native void l0(String deviceKey);

    public native boolean K(JkResponse response);

    public native String A();

    public native boolean B();

    public native String C();

    public native String D();

    public native String E();

    public native boolean F();

    public native String H();

    public native String I(String value);

    public native long J();

    public native void L();

    public native boolean N();

    public native void Q(long first, long second);

    public native void R(String message, int code);

    public native void T();

    public native void V(String value);

    public native void W(String value);

    public native void X(long first, long second);

    public final native void Y();

    public final native void Z();

    public final native void a0();

    public final native void b();

    public final native boolean b0();

    public native void c0(String message, int code);

    public native void d0(String value);

    public native void e0(String value);

    public native void g0(String value);

    public native String h(String first, String second);

    public native void j(String first, String second, String third);

    public native void j0(String value);

    public native void k0(String value);

    public native void m0(String value);

    public native String q();

    public native boolean y();

    public native String z();

    //-----------------------------------------
    public static class TokenUpdateRunnable implements Runnable {
        public final String newToken;
        public final JkConfigManager manager;

        public TokenUpdateRunnable(JkConfigManager manager, String newToken) {
            this.manager = manager;
            this.newToken = newToken;
        }

        @Override
        public native void run();
    }

    public static class InitRunnable implements Runnable {
        @Override
        public native void run();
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
        public native void run();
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
        public native void run();
    }

    public interface IErrorHandler {
        boolean handleError(JkResponse response);
    }
}
