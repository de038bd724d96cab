package com.ixrovo.pajkenvirenment.bridge;

/**
 * Build details a module exposes. BridgeManager.getConfig finds it among the registered
 * modules. getWebBizDomain is a comma-separated list.
 */
public interface IBuildConfigBridge extends IModuleBridge {

    String getMainDomain();

    String getAppId();

    String getWebBizDomain();

    String getBuildType();

    int getVersionCode();
}
