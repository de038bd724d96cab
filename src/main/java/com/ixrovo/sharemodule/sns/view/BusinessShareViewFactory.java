package com.ixrovo.sharemodule.sns.view;

import android.content.Context;

import com.ixrovo.sharemodule.entity.ShareExtData;

/**
 * Builds the business view for the share sheet from the content's ext data.
 */
public interface BusinessShareViewFactory {
    BaseBusinessShareView createShareView(Context context, ShareExtData ext);
}
