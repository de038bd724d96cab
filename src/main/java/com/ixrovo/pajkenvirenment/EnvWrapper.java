package com.ixrovo.pajkenvirenment;

import com.ixrovo.pajkenvirenment.bridge.BridgeManager;
import com.ixrovo.pajkenvirenment.bridge.IBuildConfigBridge;
import com.ixrovo.pajkenvirenment.parseconfig.entity.ConfigEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running environment: build type from the registered build config, and the config entries
 * fetched from the server (ConfigSync), by config key.
 */
public class EnvWrapper {

    public static final Map<String, ConfigEntity> configs = new ConcurrentHashMap<>();

    /**
     * True when the registered build config says "release". With none registered, false.
     */
    public static boolean isRelease() {
        IBuildConfigBridge config = BridgeManager.getInstance().getConfig();
        return config != null && "release".equalsIgnoreCase(config.getBuildType());
    }

    /**
     * A later entry with the same key replaces the earlier one; entries without a key are
     * ignored.
     */
    public static void addConfig(ConfigEntity entity) {
        if (entity != null && entity.configKey != null) {
            configs.put(entity.configKey, entity);
        }
    }
}
