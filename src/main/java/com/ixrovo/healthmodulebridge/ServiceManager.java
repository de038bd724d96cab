/*
 * Process-wide access point to the host's services: the single instance holds a ServiceProvider,
 * and each getter delegates to it. While no provider is set, each getter returns the matching
 * no-op empty service, so an unset provider gives a do-nothing service instead of null.
 */
package com.ixrovo.healthmodulebridge;

import com.ixrovo.healthmodulebridge.service.AnalysisService;
import com.ixrovo.healthmodulebridge.service.EventService;
import com.ixrovo.healthmodulebridge.service.ImageService;
import com.ixrovo.healthmodulebridge.service.NetworkService;
import com.ixrovo.healthmodulebridge.service.SchemeService;

/**
 * Service管理工具
 */
public class ServiceManager {

    /**
     * Set by the host before any services are used; while it is null, every getter here falls back
     * to the empty service.
     */
    public ServiceProvider provider;

    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static final ServiceManager instance = new ServiceManager();

    public static ServiceManager getInstance() {
        return instance;
    }

    /**
     * 网络服务
     */
    public NetworkService getNetworkService() {
        return provider != null ? provider.getNetworkService() : NetworkService.empty;
    }

    /**
     * SchemeService
     * @return SchemeService
     */
    public SchemeService getSchemeService() {
        return provider != null ? provider.getSchemeService() : SchemeService.empty;
    }

    /**
     * AnalysisService
     * @return AnalysisService
     */
    public AnalysisService getAnalysisService() {
        return provider != null ? provider.getAnalysisService() : AnalysisService.empty;
    }

    /**
     * ImageService
     * @return ImageService
     */
    public ImageService getImageService() {
        return provider != null ? provider.getImageService() : ImageService.empty;
    }

    /**
     * EventService
     * @return EventService
     */
    public EventService getEventService() {
        return provider != null ? provider.getEventService() : EventService.empty;
    }
}
