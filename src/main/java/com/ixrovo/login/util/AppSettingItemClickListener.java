/*
 * Click handler for the push switch. When the clicked view has the item checkbox's id, it sends
 * the item's stored switch state to AppsUtil.setAppPushState and lets ToggleCallback apply the
 * reply; clicks on any other view are ignored.
 */
package com.ixrovo.login.util;

import android.content.Context;
import android.view.View;

import com.ixrovo.login.R;

public class AppSettingItemClickListener implements View.OnClickListener {

    private final AppSettingItem item;
    private final Context context;

    public AppSettingItemClickListener(AppSettingItem item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setting_item_checkbox_id) {
            //获取后台消息推送后回复true:打开；返回fasle:关闭
            AppsUtil.setAppPushState(AppSettingItem.isSwitchOn(item), this.context, new ToggleCallback(item, this.context));
        }
    }
}
