/*
 * A settings row view that inflates its own layout into itself, keeps the child views in public
 * fields, and lets callers set the icon, title and status text or put a custom view in the status
 * area. setswitchStatus turns a row into a push switch. From then on the visible checkbox follows
 * switchOn: SwitchStatusCallback fills it from the server on load, and a click goes through
 * AppSettingItemClickListener to ToggleCallback, which flips it only after the server answers. The
 * static accessors are how those helper classes read and write that state.
 */
package com.ixrovo.login.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovo.login.R;

/**
 * App系统设置Item(只包含标题部分，具体内容通过contentView定制)
 */

public class AppSettingItem extends RelativeLayout {

    public ImageView icon;
    public TextView title, content;
    public ImageView arrow;
    public View divider;
    public FrameLayout statusLayout;
    public ImageView arrowRight;
    public CheckBox switchBox;
    public TextView subtitle;
    /**
     * Push state last reported or confirmed by the server; on each click the checkbox is put back
     * to this value instead of keeping its own toggle.
     */
    public boolean switchOn = false;

    public AppSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppSettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public static boolean isSwitchOn(AppSettingItem item) {
        return item.switchOn;
    }

    /**
     * Stores the state and returns the same value; it does not touch the checkbox, so callers set
     * that themselves afterwards.
     */
    public static boolean setSwitchOn(AppSettingItem item, boolean on) {
        item.switchOn = on;
        return on;
    }

    public static CheckBox getSwitchBox(AppSettingItem item) {
        return item.switchBox;
    }

    /**
     * init
     *
     * @param context
     */
    public final void init(Context context) {

        // Each instance is given the same fixed view id, and the whole row is clickable.
        setClickable(true);
        setId(R.id.doctor_setting_item_1);

        // With a non-null root this attaches the inflated views to this item, which the
        // findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.pjy_doctor_setting_item_layout,
                this);
        title = (TextView) findViewById(R.id.setting_item_title);
        icon = (ImageView) findViewById(R.id.setting_item_icon);
        divider = (View) findViewById(R.id.divider);
        subtitle = (TextView) findViewById(R.id.setting_item_subtitle);
        content = (TextView) findViewById(R.id.setting_item_status);
        arrow = (ImageView) findViewById(R.id.setting_bnt_arrow);
        arrowRight = (ImageView) findViewById(R.id.setting_bnt_arrow_right);
        statusLayout = (FrameLayout) findViewById(R.id.setting_item_status_layout);
        switchBox = (CheckBox) findViewById(R.id.setting_item_checkbox_id);
    }

    public void setSize(int width, int height) {
    }

    /**
     * 设定是否显示<code>contentView</code>分割线.
     * 请注意：分割线与<code>contentView</code>绑定，如果不调用
     * <code>setContentView()</code>将不显示分割线
     *
     * @param visibility <code>View.VISIBLE</code> 或者 <code>View.GONE</code>
     */
    public void setDividerVisible(int visibility) {
        // GONE is applied as INVISIBLE, so the divider still takes up its space; values other than
        // GONE and VISIBLE change nothing.
        if (visibility == View.GONE) {
            divider.setVisibility(View.INVISIBLE);
        } else if (visibility == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设定<code>contentView</code>是否隐藏/显示
     *
     * @param visibility <code>View.VISIBLE</code> 或者 <code>View.GONE</code>
     */
    public void setContentViewVisible(int visibility) {
        // The arrow is made visible in both branches, so only the status text changes; other
        // values are ignored.
        if (visibility == View.GONE) {
            content.setVisibility(View.GONE);
            arrow.setVisibility(View.VISIBLE);
        } else if (visibility == View.VISIBLE) {
            content.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 绑定contentView到Item上
     *
     * @param contentView
     */
    public void setContentView(View contentView) {

        if (null == contentView) {
            return;
        }

        //invalidate default content view
        content.setVisibility(INVISIBLE);
        // Each call adds one more child, so views from earlier calls stay in the layout; the
        // default text above is INVISIBLE rather than GONE and still reserves room.
        statusLayout.addView(contentView);
    }


    /**
     * 设定Item的Icon和标题; an icon of -1 hides the icon.
     */
    public void setup(int iconResId, int titleResId) {
        if (iconResId == -1) {
            icon.setVisibility(GONE);
        } else {
            setIcon(iconResId);
            icon.setVisibility(VISIBLE);
        }
        setTitle(titleResId);
    }

    /**
     * 设定Item的Icon
     *
     * @param resId
     */
    public void setIcon(int resId) {
        // Used as the view background, not its image source, so the drawable is stretched to the
        // icon's bounds.
        icon.setBackgroundResource(resId);
    }

    /**
     * 设定Item的标题
     *
     * @param resId
     */
    public void setTitle(int resId) {
        title.setText(resId);

    }

    /**
     * 设定Item内容
     *
     * @param resId
     */
    public void setContent(int resId) {
        content.setText(resId);
    }

    /**
     * 设定Item内容
     *
     * @param content
     */
    public void setContent(String content) {
        this.content.setText(content);
    }

    /**
     * 清空Item
     */
    public void reset() {
        // Only the three texts and the icon are cleared; the divider, arrows, switch state and any
        // view added through setContentView stay as they are.
        title.setText(null);
        subtitle.setText(null);
        content.setText(null);
        icon.setVisibility(GONE);
    }

    /**
     * 设定app push的switch
     */
    public void setswitchStatus(Context paramContext) {
        // The box starts unchecked until SwitchStatusCallback reports the server state, and the
        // arrows give way to the status area.
        switchBox.setChecked(false);
        switchBox.setButtonDrawable(R.drawable.settingbtn_bg);
        arrow.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        final View.OnClickListener toggleListener = new AppSettingItemClickListener(this, paramContext);
        switchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox has already flipped itself before onClick runs, so this puts it back to
                // switchOn; the box only changes when ToggleCallback applies the server's reply.
                switchBox.setChecked(switchOn);
                // The listener acts because the clicked view carries the checkbox id, and it sends
                // the current switchOn, not the new value.
                toggleListener.onClick(v);
            }
        });
        // Runs after the click listener is in place; the reply arrives through
        // SwitchStatusCallback.
        getswitchStatus();
    }

    /**
     * 获取app push的switch 信息
     */
    public void getswitchStatus() {
        //获取后台消息推送后回复true:打开；返回fasle:关闭
        AppsUtil.getAppPushState(this.getContext(), new SwitchStatusCallback(this));
    }
}
