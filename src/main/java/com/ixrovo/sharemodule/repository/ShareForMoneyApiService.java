/*
 * Wraps three backend calls of the share module: fetching a promotion box by code, fetching share
 * material for an item, and counting a share. Each call builds a string map of inputs and sends
 * it, under the named method, through the network service obtained from ServiceManager. The
 * response type and listener are passed straight through, and results arrive only through that
 * listener.
 */
package com.ixrovo.sharemodule.repository;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixrovo.healthmodulebridge.ServiceManager;
import com.ixrovo.healthmodulebridge.service.NetworkService;
import com.ixrovo.sharemodule.entity.PromotionBoxModel;
import com.ixrovo.sharemodule.shareformoney.model.ItemShareMaterial;
import com.ixrovo.sharemodule.shareformoney.model.QRCodeParam;

import java.util.HashMap;

public class ShareForMoneyApiService {

    public static class ShareForMoneyApiMethod {}

    public static class AddMyShareTimesApiParam {

    }

    public static void fetchPromotionBox(Context context, String code, NetworkService.OnResponseListener<PromotionBoxModel.Promotion_Box> listener) {
        // An empty or null code sends nothing, and the listener is then never called.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        HashMap<String, String> inputs = new HashMap<>();
        inputs.put("code", code);
        ServiceManager.getInstance().getNetworkService().request(context, "promotion.fetchBox4Biz", inputs, 0, PromotionBoxModel.Promotion_Box.class, listener);
    }

    public static void fetchItemShareMaterial(Context context, long spuId, QRCodeParam qRCodeParam, NetworkService.OnResponseListener<ItemShareMaterial> listener) {
        HashMap<String, String> inputs = new HashMap<>();
        // The numeric id is sent as its decimal text.
        inputs.put("spuId", String.valueOf(spuId));
        // The QR code parameter is only sent when it carries content
        if (qRCodeParam != null && !TextUtils.isEmpty(qRCodeParam.qrContent)) {
            // The whole parameter object travels as a single JSON string.
            inputs.put("qRCodeParam", new Gson().toJson(qRCodeParam));
        }
        ServiceManager.getInstance().getNetworkService().request(context, "chuer.downloadItemShareMaterial", inputs, 0, ItemShareMaterial.class, listener);
    }

    /**
     * Counts one share of the user (the channel or share request it was made through goes along); the reply
     * is not waited for.
     */
    public static void share(Context context, String shareRequestParamModelString) {
        HashMap<String, String> inputs = new HashMap<>();
        inputs.put("shareRequestParamModel", shareRequestParamModelString);
        ServiceManager.getInstance().getNetworkService().request(context, "promotion.addMyShareTimes", inputs, 0, null, null);
    }
}
