/*
 * Keeps one process-wide registry of module bridges so code without direct access to a module can
 * still reach it; addModules appends bridges in order, duplicates included, and getConfig scans
 * them in that same order.
 */
package com.ixrovo.pajkenvirenment.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册module，方便在无法使用module的地方使用module
 */
public class BridgeManager{
    public List<IModuleBridge> modules = new ArrayList<>();
    private BridgeManager(){

    }

    public void addModules(IModuleBridge ...moduleBridges){
        for (IModuleBridge moduleBridge : moduleBridges) {
            modules.add(moduleBridge);
        }

    }

    /**
     * Returns the first registered module that implements IBuildConfigBridge, or null when no such
     * module has been added yet.
     */
    public IBuildConfigBridge getConfig(){
        for (IModuleBridge module : modules) {
            if(module instanceof IBuildConfigBridge) {
                return (IBuildConfigBridge) module;
            }
        }
        return null;
    }

    public static final BridgeManager getInstance(){
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder{
        public static final BridgeManager instance = new BridgeManager();
        public static BridgeManager getInstance(){
            return instance;
        }
    }


}
