package com.pingan.api.response;

import java.util.List;

/**
 * The reply's "stat": system code (0 = ok), signature mode and value, and the business statuses.
 */
public class ApiStatus {
    public int code;
    public String sm;
    public String sig;
    public long systime;
    public List<ServiceStatus> serviceStatusList;

    @Override
    public String toString() {
        return "ApiStatus{code=" + code + ", serviceStatusList=" + serviceStatusList + '}';
    }
}
