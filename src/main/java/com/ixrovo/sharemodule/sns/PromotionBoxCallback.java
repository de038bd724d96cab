/*
 * Response listener type for promotion box results from the network service; its constructor keeps
 * nothing from its context or gym code.
 */
package com.ixrovo.sharemodule.sns;

import android.content.Context;

import com.ixrovo.healthmodulebridge.service.NetworkService;
import com.ixrovo.sharemodule.entity.PromotionBoxModel;

/**
 * 促销框请求回调
 */
public final class PromotionBoxCallback implements NetworkService.OnResponseListener<PromotionBoxModel.Promotion_Box> {

    public PromotionBoxCallback(Context c, String gymCode) {
    }
}
