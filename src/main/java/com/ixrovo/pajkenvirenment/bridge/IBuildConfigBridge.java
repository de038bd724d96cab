package com.ixrovo.pajkenvirenment.bridge;

/**
 * Build details a module exposes. BridgeManager.getBuildConfig finds it among the registered
 * modules.
 */
public interface IBuildConfigBridge extends IModuleBridge {

    String getVersionName();

    String getAppId();

    String getChannel();

    String getBuildType();

    int getVersionCode();
}
