/*
 * Runs the app-wide setup in onCreate, in a fixed sequence after the base class. Device info and
 * logging come first. Then come the network configuration and DNS, the login and scheme handlers,
 * and the WebView bridge and service provider. After those come the share, permission and event
 * hooks, plugin updates, crash handling, push, and finally the remote config. Several steps feed
 * later ones through shared singletons. The network configuration's device key, channel and app id
 * are set or read here, and AppServiceProvider becomes the provider that modules reach through
 * ServiceManager.
 */
package com.ixrovo.externaldoctor;

import com.framework.bricks.security.forbusiness.ScmMagicNumber;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.bricksandroid.framework.Components.BSBaseApplication;
import com.ixrovo.bricks2.infonotify.badge.BadgeManager;
import com.ixrovo.externaldoc.modulemessage.common.MessageSchemeImpl;
import com.ixrovo.externaldoc.modulemessage.notification.PushNotificationManager;
import com.ixrovo.externaldoc.modulemessage.push.PushManager;
import com.ixrovo.externaldoctor.Util.BaseErrorHandler;
import com.ixrovo.externaldoctor.Util.CancelPrivacyProtocolImpl;
import com.ixrovo.externaldoctor.Util.JKActivityLifecycleCallbacks;
import com.ixrovo.externaldoctor.Util.LoginImpl;
import com.ixrovo.externaldoctor.Util.LogoutImpl;
import com.ixrovo.externaldoctor.Util.LogoIconInfoUtil;
import com.ixrovo.externaldoctor.Util.UncaughtExceptionHandler;
import com.ixrovo.healthmodulebridge.ServiceManager;
import com.ixrovo.pajkenvirenment.bridge.BridgeManager;
import com.ixrovo.externaldoctor.Util.BuildConfigBridge;
import com.ixrovo.login.loginmanager.LoginNotifyEvent;
import com.ixrovo.login.schemelogin.LoginSchemeImpl;
import com.ixrovo.mobileapi.dns.DnsInit;
import com.ixrovo.androidtools.dataanalyze.PajkComponetEventHelper;
import com.ixrovo.plugin.JKPluginManagement;
import com.ixrovo.plugin.eventdata.PluginEventData;
import com.ixrovo.plugin.update.JKPluginUpdate;
import com.ixrovo.schemerouter.SchemeRegister;
import com.ixrovo.webview.schemewebview.WebViewSchemeImpl;
import com.ixrovo.support.device.DeviceInfoManager;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.permission.PermissionHelper;
import com.ixrovo.support.uploadcount.UploadCountManager;
import com.valrato.ConfigSync;
import com.valrato.permission.JKManifestHelp;
import com.valrato.permission.PermissionDialogBuilder;

import java.io.File;

/**
 * The app's Application: sets the built parts going.
 */
public class DoctorApplication extends BSBaseApplication {

    @Override
    public void onCreate() {
        // The base class setup runs before anything here.
        super.onCreate();
        // base
        DeviceInfoManager.init(this);
        PajkLogger.init(this);
        // Points the upload counter at a file in the app's private files directory.
        UploadCountManager.getInstance().cacheFile = new File(getFilesDir(), "upload_count.log");
        // network
        JkConfigManager.setAppContext(this);
        // The device id is taken from the network configuration's own device key. The id and the
        // channel are set before JkConfigManager.init runs.
        JkConfigManager.getInstance().setDeviceId(JkConfigManager.getInstance().getDeviceKey());
        JkConfigManager.getInstance().setChannel(getString(R.string.network_channel));
        JkConfigManager.init(this, ScmMagicNumber.getMagicNumber());
        DnsInit.init(this);
        // login
        SchemeRegister.getInstance().register(new LoginSchemeImpl(), new MessageSchemeImpl());
        // Request errors from the network layer go to BaseErrorHandler's shared instance.
        JkConfigManager.getInstance().setErrorHandler(BaseErrorHandler.getInstance());
        LoginNotifyEvent.getInstance().setLoginEvent(new LoginImpl());
        LoginNotifyEvent.getInstance().setLogoutEvent(new LogoutImpl());
        LoginNotifyEvent.getInstance().setCancelPrivacyProtocolEvent(new CancelPrivacyProtocolImpl());
        // webview
        SchemeRegister.getInstance().register(new WebViewSchemeImpl());
        BridgeManager.getInstance().addModules(BuildConfigBridge.getInstance());
        // From here on, ServiceManager hands out this app's network, scheme and image services.
        ServiceManager.getInstance().provider = new AppServiceProvider();
        // Share results come back through ShareResultHandler. The WeChat app id comes from
        // resources, and WXEntryActivity reads it back from ShareConfig.
        com.ixrovo.sharemodule.sns.ShareConfig.getInstance().setAppContext(this).setAppId(getString(R.string.share_wx_app_id))
                .setSchemeCallbackHandler(new ShareResultHandler()).setActionCode(1);
        // media
        PermissionHelper.setManifestHelper(JKManifestHelp.getInstance());
        PermissionHelper.setDialogBuilder(new PermissionDialogBuilder());
        PermissionHelper.eventHelper = com.framework.bricks.event.EventHelper::sendEvent;
        // services
        PajkComponetEventHelper.defaultHelper = (context, type, eventNo, params) -> com.framework.bricks.event.EventHelper.sendEvent(context, type, params);
        PluginEventData.listener = PajkComponetEventHelper.getInstance()::sendEvent;
        JKPluginManagement.PluginUpdateRequestListener pluginUpdate = new JKPluginManagement.PluginUpdateRequestListener();
        pluginUpdate.context = this;
        JKPluginUpdate.getInstance().setListener(pluginUpdate);
        JKPluginUpdate.getInstance().init();
        // Replaces the default handler for every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        registerActivityLifecycleCallbacks(JKActivityLifecycleCallbacks.getInstance());
        // The analytics upload address is the server url resource with "analytics/upload" appended
        // directly, with no separator added.
        com.ixrovo.eventanalysis.EventAnalysisManager.uploadUrl = getString(R.string.network_server_url) + "analytics/upload";
        PushNotificationManager.createNotificationChannel(this);
        PushManager.getInstance().initPrivateJPush(this);
        BadgeManager.init(this);
        LogoIconInfoUtil.fetchLogoIcon(this);
        // The remote config fetch uses the base config id resource and the app id that
        // JkConfigManager holds after init.
        ConfigSync.newInstance().fetchConfig(this, getResources().getInteger(R.integer.base_config_app_id), "nogrey", JkConfigManager.getInstance().getAppId(), false);
    }
}
