package com.ixrovo.sharemodule.shareformoney;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovo.sharemodule.entity.ShareContent;
import com.ixrovo.sharemodule.entity.SnsErrorCode;
import com.ixrovo.sharemodule.sns.OnSnsResponseListener;
import com.ixrovo.sharemodule.sns.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share-result callback. It opens the page only when the share succeeded and the result type is
 * "fetch_treasurebox", compared case-insensitively.
 */
public class ShareForMoneySelectActivity$4 extends OnSnsResponseListener {
    public final ShareForMoneySelectActivity activity;

    public ShareForMoneySelectActivity$4(ShareForMoneySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void response(Context c, int requestCode, ShareContent shareContent, SnsErrorCode code, String errMsg) {
        if (shareContent != null && shareContent.resultAction != null && !TextUtils.isEmpty(shareContent.resultAction.type) && shareContent.resultAction.type.equalsIgnoreCase("fetch_treasurebox") && code == SnsErrorCode.SUCCESS) {
            try {
                // Empty or malformed data throws JSONException, which is only logged. A missing
                // pageId passes null to openUrl.
                JSONObject json = new JSONObject(shareContent.resultAction.data);
                String pageId = json.optString("pageId", null);
                ShareUtils.openUrl(this.activity.getApplicationContext(), pageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
