package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Shared by the network tests: a call through the app's own async path, waited for. */
final class NetTestUtil {
    static final class Result {
        int code = Integer.MIN_VALUE;
        JSONObject content;
    }

    static Result call(String method, String... keyValues) throws Exception {
        JkRequest.Builder builder = new JkRequest.Builder().setMethod(method);
        for (int i = 0; i < keyValues.length; i += 2) {
            builder.addParam(keyValues[i], keyValues[i + 1]);
        }
        final Result result = new Result();
        final CountDownLatch done = new CountDownLatch(1);
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), new JkCallback<JSONObject>() {
            @Override
            public void onComplete(int code, JSONObject content) {
                result.code = code;
                result.content = content;
                done.countDown();
            }
        });
        if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError(method + ": no answer");
        return result;
    }

    /** The Application's init registers the device at start; waits for its key (registers again if the first try failed). */
    static void awaitDeviceKey() throws Exception {
        for (int i = 0; i < 200 && !MobileApiConfig.GetInstant().isDtkAvailable(); i++) {
            if (i == 100) JkConfigManager.getInstance().registerDeviceKey();
            Thread.sleep(50);
        }
        if (!MobileApiConfig.GetInstant().isDtkAvailable()) throw new AssertionError("device.registerKey failed");
    }
}
