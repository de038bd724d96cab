/*
 * Supplies fixed build values to the environment bridge through a lazily created singleton; each
 * getter returns a hard-coded constant.
 */
package com.ixrovo.externaldoctor.Util;

import com.ixrovo.pajkenvirenment.bridge.IBuildConfigBridge;

public class BuildConfigBridge implements IBuildConfigBridge {
    public static BuildConfigBridge instance;

    public static BuildConfigBridge getInstance() {
        if (instance == null) {
            instance = new BuildConfigBridge();
        }
        return instance;
    }

    @Override
    public int getVersionCode() {
        try {
            // The literal parses, giving 4; the fallback value 1 applies only if the string is not
            // a valid int.
            return Integer.parseInt("4");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getMainDomain() {
        return ".healthapp.example";
    }

    @Override
    public String getAppId() {
        // The value returned is a URL string, whatever the getter's name suggests.
        return "https://message.im.healthapp.example/tfs.do";
    }

    @Override
    public String getWebBizDomain() {
        // Two domain suffixes returned in one comma-separated string.
        return ".shop.example,.insurer.example";
    }

    @Override
    public String getBuildType() {
        return "9223402";
    }
}
