package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;

/**
 * 传入请求的参数和相应参数的回调函数
 */

public class HttpRequest implements Runnable {

    /**
     * Holds the user and device values read from MobileApiConfig when the request is built. It is
     * null when the builder had no config.
     */
    public final HistoryMobileApiConfig historyConfig;

    public final int type;
    public final String filePath;
    public final JkRequest request;
    public final JkCallback callback;
    public final IOnFileProgressLisenter progressListener;
    public final int index;
    public final JkConfigManager configManager;
    public boolean executed;

    public static class HistoryMobileApiConfig {
        public long userId;
        public String userToken;
        public byte[] dSeedKey;
        public String deviceToken;

        /**
         * Fields first get defaults (-1, empty strings, null key) and are then overwritten from
         * apiConfig. A null apiConfig would throw here, so the HttpRequest constructor checks it
         * first.
         */
        public HistoryMobileApiConfig(MobileApiConfig apiConfig) {
            userId = -1;
            userToken = "";
            dSeedKey = null;
            deviceToken = "";

            userId = apiConfig.getUserId();
            userToken = apiConfig.getUserToken();
            deviceToken = apiConfig.getDeviceToken();
            dSeedKey = apiConfig.GetDSeedKey();
        }
    }

    /**
     * The builder's config is used only to take the snapshot; the builder itself is not kept.
     * executed always starts false.
     */
    public HttpRequest(JkConfigManager configManager, Builder builder) {
        this.type = builder.type;
        this.request = builder.request;
        this.callback = builder.callback;
        this.progressListener = builder.progressListener;
        this.filePath = builder.filePath;
        this.index = builder.index;

        this.configManager = configManager;

        MobileApiConfig config = builder.config;
        if (config == null) {
            this.historyConfig = null;
        } else {
            this.historyConfig = new HistoryMobileApiConfig(config);
        }

        executed = false;
    }

    public static final class Builder {
        public JkCallback callback;
        public IOnFileProgressLisenter progressListener;
        public int index;
        public JkRequest request;
        public int type;
        public String filePath;
        public MobileApiConfig config;

        /**
         * Defaults: type and index are 0, and every reference field, request included, is null.
         */
        public Builder() {
            this.type = 0;
            this.filePath = null;
            this.index = 0;
            this.config = null;
            this.callback = null;
            this.progressListener = null;
        }

        public native Builder b(JkCallback callback);

        public native Builder f(IOnFileProgressLisenter progressListener);

        public native Builder h(JkRequest request);

        public native Builder c(String filePath);

        public native Builder d(int index);

        public native Builder e(int type);

        public native Builder g(MobileApiConfig config);

        public native HttpRequest a(JkConfigManager pConfigManager);
    }

    public native void a();

    public final native void b(JkResponse response);

    @Override
    public native void run();

}
