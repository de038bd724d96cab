package com.ixrovo.appupgrade.service;

import com.ixrovo.appupgrade.R;
import com.ixrovo.appupgrade.task.CheckUpdateTask;
import com.ixrovo.support.logger.PajkLogger;
import com.pingan.api.exception.ResponseException;

import io.reactivex.functions.Consumer;

public class AppUpdateService$7 implements Consumer<Throwable> {
    public final AppUpdateService service;

    public AppUpdateService$7(AppUpdateService appUpdateService) {
        this.service = appUpdateService;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // The checking flag is cleared first, on every error path, so a later check is not blocked
        // by this failure.
        CheckUpdateTask.create(this.service.getApplication()).setChecking(false);
        if (throwable instanceof ResponseException) {
            int errorCode = ((ResponseException) throwable).getCode();
            String errorMsg = throwable.getMessage();
            // Code -1 shows the network error; other response codes show the server error. Both
            // stop the service.
            if (-1 == errorCode) {
                PajkLogger.log("AppUpdateService", String.format("checkAppUpdate onInernError. errorCode=%d, errorMsg=%s", Integer.valueOf(errorCode), errorMsg));
                this.service.showErrorMessage(R.string.toast_net_error);
                this.service.stopSelfSafely();
            } else {
                PajkLogger.log("AppUpdateService", String.format("checkAppUpdate failed. errorCode=%d, errorMsg=%s", Integer.valueOf(errorCode), errorMsg));
                this.service.showErrorMessage(R.string.toast_server_error);
                this.service.stopSelfSafely();
            }
        } else {
            // Any failure other than a response error is reported as a server error; the logged
            // code and message are always 0 and empty.
            PajkLogger.log("AppUpdateService", String.format("checkAppUpdate failed. errorCode=%d, errorMsg=%s", Integer.valueOf(0), ""));
            this.service.showErrorMessage(R.string.toast_server_error);
            this.service.stopSelfSafely();
            throwable.printStackTrace();
        }
    }
}
