package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_StringResp;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Model_FileGW_Upload;

/**
 * 与服务器直接通讯的接口类
 */

public class ASyncApiRequest {

    /**
     * 上传文件
     */
    public static void uploadFiles(String[] filepath, boolean is_secret, JkCallback<Api_StringResp> cb_on_result) {
        // A null path array makes the batch upload return at once without ever calling
        // cb_on_result.
        JkFileGW.uploadFileBatch(filepath, is_secret, cb_on_result);
    }

    /**
     * The Alt variants take the counted path, which raises UploadCountManager once for each file
     * that is actually sent.
     */
    public static void uploadFilesAlt(String[] filepath, boolean is_secret, JkCallback<Api_StringResp> cb_on_result) {
        JkFileGW.uploadFileBatchAlt(filepath, is_secret, cb_on_result);
    }

    /**
     * Unlike sendRequestWithPolicy, this always passes 1 to setType() whatever the method name is, and
     * also supplies MobileApiConfig.GetInstant() to the builder.
     */
    public static void sendRequest(JkRequest request, final JkCallback<?> callback) {

        JkConfigManager config = JkConfigManager.getInstance();
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setCallback(callback);
        builder.setRequest(request);
        builder.setType(1);
        builder.setConfig(MobileApiConfig.GetInstant());

        config.getDispatcher().enqueue(builder.build(config));
    }

    /**
     * The value for setType() comes from the method name: 1 for the two device key methods, 2 for the
     * two renew methods. Any other method keeps the Builder default of 0. No MobileApiConfig is
     * given to the builder here.
     */
    public static void sendRequestWithPolicy(JkRequest request, final JkCallback<?> callback) {
        JkConfigManager config = JkConfigManager.getInstance();
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setCallback(callback);
        builder.setRequest(request);

        // A null method name throws NullPointerException from the compareTo calls below.
        String method = request.getMethod();

        if ("device.registerKey".compareTo(method) == 0 || "device.renewDeviceKey".compareTo(method) == 0) {
            builder.setType(1);
        } else if ("device.renewDtk".compareTo(method) == 0 || "user.renewUserTokenAndWebToken".compareTo(method) == 0) {
            builder.setType(2);
        }

        config.getDispatcher().enqueue(builder.build(config));
    }

    public static void uploadFile(String filepath, String filename, boolean is_secret, JkCallback<Model_FileGW_Upload> cb_on_result) {
        JkFileGW.uploadFile(filepath, filename, is_secret, cb_on_result);
    }

    /**
     * This is the counted variant; see JkFileGW.uploadFileCounted.
     */
    public static void uploadFileAlt(String filepath, String filename, boolean is_secret, JkCallback<Model_FileGW_Upload> cb_on_result) {
        JkFileGW.uploadFileCounted(filepath, filename, is_secret, cb_on_result);
    }
}
