/*
 * Base for the host's service supplier: each getter returns the matching no-op empty service, so a
 * subclass overrides only the services it actually provides. ServiceManager calls these getters
 * once a provider has been set.
 */
package com.ixrovo.healthmodulebridge;

import com.ixrovo.healthmodulebridge.service.AnalysisService;
import com.ixrovo.healthmodulebridge.service.EventService;
import com.ixrovo.healthmodulebridge.service.ImageService;
import com.ixrovo.healthmodulebridge.service.NetworkService;
import com.ixrovo.healthmodulebridge.service.SchemeService;

/**
 * Abstract yet with no abstract methods, so it cannot be created directly, but a subclass need
 * override nothing.
 */
public abstract class ServiceProvider {

    /**
     * 网路服务
     */
    public NetworkService getNetworkService() {
        return NetworkService.empty;
    }

    /**
     * SchemeService
     * @return SchemeService
     */
    public SchemeService getSchemeService() {
        return SchemeService.empty;
    }

    /**
     * AnalysisService
     * @return AnalysisService
     */
    public AnalysisService getAnalysisService() {
        return AnalysisService.empty;
    }

    /**
     * ImageService
     * @return ImageService
     */
    public ImageService getImageService() {
        return ImageService.empty;
    }

    /**
     * EventService
     * @return EventService
     */
    public EventService getEventService() {
        return EventService.empty;
    }
}
