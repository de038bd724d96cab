package com.ixrovo.pajkenvirenment.bridge;

/**
 * A module registered with BridgeManager, found again by the interface it implements.
 */
public interface IModuleBridge {
}
