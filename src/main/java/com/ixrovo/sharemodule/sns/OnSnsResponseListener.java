package com.ixrovo.sharemodule.sns;

import android.content.Context;

import com.ixrovo.sharemodule.entity.ShareContent;
import com.ixrovo.sharemodule.entity.SnsActionCode;
import com.ixrovo.sharemodule.entity.SnsErrorCode;
import com.ixrovo.support.logger.PajkLogger;

/**
 * Callback of SNS share results.
 *
 */
public abstract class OnSnsResponseListener {

    /**
     * 回调执行的action,需要客户端执行该逻辑
     */
    public void doAction(Context context,
                         SnsActionCode code,int detail,ShareContent shareContent) {
        PajkLogger.info("share_module", "share action " + code + " type " + detail);
    }


    /**
     *分享结果公共回调接口入口
     * 该接口替代
     * @see OnSnsResponseListener#response(SnsErrorCode, String)
     * @param resultCode 错误码
     * @param shareContent 分享内容对象
     * @param errorCode 错误码
     * @param message 回调消息
     */
    public void response(Context context, int resultCode,ShareContent shareContent,
                         SnsErrorCode errorCode, String message) {
        response(errorCode, message);
    }

    /**
     * 已废弃
     * @param code 错误码
     * @param message 回调消息
     */
    @Deprecated
    public void response(SnsErrorCode code, String message) {

    }

}
