/*
 * Settings screen of the login module. The activity hosts MySettingsPreferenceFragment in
 * android.R.id.content. The fragment inflates app_settings, binds every row in bindViews and only
 * then labels the rows in initItems. Protocol and licence rows open H5 pages under
 * LinksConsts.getH5BaseUrl() through openWebPageWithShare, which builds a JSON payload and routes
 * the global_h5_opennewpage scheme. The privacy-setting row starts PrivateSecurityActivity, and
 * the logout row shows DialogLogoutFragment. The status-bar colour is reapplied on every resume.
 */
package com.ixrovo.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.framework.bricks.PajkStatusBar;
import com.ixrovo.apcomponents.BaseActivity;
import com.ixrovo.apcomponents.BaseFragment;
import com.ixrovo.login.R;
import com.ixrovo.login.fragments.DialogLogoutFragment;
import com.ixrovo.login.loginconsts.LinksConsts;
import com.ixrovo.login.util.AppSettingItem;
import com.ixrovo.schemerouter.SchemeRegister;

import org.json.JSONObject;

public class AppSettingsActivity extends BaseActivity {

    /**
     * Every page opened this way gets the same payload, including the topbar_right_text value.
     */
    public static void openWebPage(Activity context, String title, String url) {
        openWebPageWithShare(context, title, url);
    }

    public static void openWebPageWithShare(Activity context, String title, String url){
        // A null or empty URL returns without routing anything.
        if (url == null) {
            return;
        } else if (url.isEmpty()) {
            return;
        }

        try {
            // 防止一个跳转中有多个 2个version
            if (url.contains("&version=")) {
                // The cut is made at the first version marker and drops everything after it. A URL
                // ending in ?type=x&version=2&y=1 becomes one ending in ?type=x. When both forms
                // are present, the & form is checked first, so a.html?version=1&version=2 becomes
                // a.html?version=1.
                url = url.substring(0, url.indexOf("&version="));
            } else if (url.contains("?version=")) {
                url = url.substring(0, url.indexOf("?version="));
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("title", title);
            jsonObject.put("topbarstatus", "show");//顶栏控制
            jsonObject.put("topbar_title_status", "hide");//顶栏文字
            jsonObject.put("with_userstatus_for_weburl", false);//是否给url添加usertoken
            jsonObject.put("topbar_right_text", "分享");//分享
            // The JSON text is appended unchanged as the content parameter. It is then passed to
            // SchemeRegister.route with this activity as context and a null first argument.
            String urlOpen = "jkexdoc://global_h5_opennewpage?content=" + jsonObject.toString();
            SchemeRegister.getInstance().route(null, context, urlOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment that builds the settings list. Its view fields stay null until onCreateView has run
     * bindViews.
     */
    public static class MySettingsPreferenceFragment extends BaseFragment {

        public AppSettingItem newMsgSwitchItem;
        public AppSettingItem privacyProtocolItem;
        public AppSettingItem serviceProtocolItem;
        public AppSettingItem prescriptionProtocolItem;
        public AppSettingItem accountInfoProtocolItem;
        public AppSettingItem securityItem;
        public ImageView backImageView;
        public TextView logoutTextView;
        public LinearLayout medicalLicenseLayout;
        public AppSettingItem accountInfoAbstractItem;//账号与安全概要
        public AppSettingItem privacySettingItem;//隐私设置
        public AppSettingItem personalInfoListItem;//个人信息清单
        public AppSettingItem thirdInfoListItem;//第三方共享信息清单


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflating with a null parent ignores the layout parameters of the layout's root
            // element from the XML. The fragment manager places the view into the activity's
            // content frame.
            View v = inflater.inflate(R.layout.app_settings, null);
            // bindViews must run before initItems, which dereferences the fields that bindViews
            // assigns. In the reverse order, initItems would throw NullPointerException.
            bindViews(v);
            initItems();
            return v;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        public final void initItems() {
            // Rows that open pages get their titles here. accountInfoProtocolItem instead gets a
            // separate title and content text, and securityItem gets no text in this method.
            newMsgSwitchItem.setup(-1, R.string.new_message_setting_title_switch);
            // setswitchStatus receives the host activity, which is attached while onCreateView
            // runs.
            newMsgSwitchItem.setswitchStatus(getActivity());
            privacyProtocolItem.setup(-1, R.string.privacy_protocal);
            accountInfoAbstractItem.setup(-1, R.string.privacy_abstract);
            privacySettingItem.setup(-1, R.string.privacy_setting);
            personalInfoListItem.setup(-1, R.string.personal_info_list);
            thirdInfoListItem.setup(-1, R.string.third_info_list);
            serviceProtocolItem.setup(-1, R.string.service_protocal);
            prescriptionProtocolItem.setup(-1, R.string.prescription_protocol);
            accountInfoProtocolItem.setTitle(R.string.account_info_protocol);
            accountInfoProtocolItem.setContent(R.string.account_info_protocol_agree);
        }

        /**
         * Every protocol row builds its URL from the H5 base, which is the server URL string
         * resource plus h5/. It appends protocol.html?type= and a row-specific type such as
         * privacy or service. The row's title string is used as the page title.
         */
        public final void bindViews(View v) {

            newMsgSwitchItem = (AppSettingItem) v.findViewById(R.id.settings_new_msg_switch);
            privacyProtocolItem = (AppSettingItem) v.findViewById(R.id.settings_privacy_protocol);
            privacyProtocolItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWebPage(getActivity(), getString(R.string.privacy_protocal), LinksConsts.getH5BaseUrl() + "protocol.html?type=privacy");
                }
            });

            accountInfoAbstractItem = (AppSettingItem) v.findViewById(R.id.account_info_abstract);
            accountInfoAbstractItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPage(getActivity(), getString(R.string.privacy_abstract), LinksConsts.getH5BaseUrl() + "protocol.html?type=account_abstract");
                }
            });

            privacySettingItem = (AppSettingItem) v.findViewById(R.id.privacy_setting);
            privacySettingItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens PrivateSecurityActivity with an explicit intent instead of a scheme
                    // route.
                    startActivity(new Intent(getActivity(),PrivateSecurityActivity.class));

                }
            });


            personalInfoListItem = (AppSettingItem) v.findViewById(R.id.personal_info_list);
            personalInfoListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPage(getActivity(), getString(R.string.personal_info_list), LinksConsts.getH5BaseUrl() + "protocol.html?type=personal_info_list");
                }
            });

            thirdInfoListItem = (AppSettingItem) v.findViewById(R.id.third_info_list);
            thirdInfoListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPage(getActivity(), getString(R.string.third_info_list), LinksConsts.getH5BaseUrl() + "protocol.html?type=third_info_list");
                }
            });


            serviceProtocolItem = (AppSettingItem) v.findViewById(R.id.settings_service_protocol);
            serviceProtocolItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWebPage(getActivity(), getString(R.string.service_protocal), LinksConsts.getH5BaseUrl() + "protocol.html?type=service");
                }
            });

            prescriptionProtocolItem = (AppSettingItem) v.findViewById(R.id.settings_prescription_protocol);
            prescriptionProtocolItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWebPage(getActivity(), getString(R.string.prescription_protocol), LinksConsts.getH5BaseUrl() + "protocol.html?type=prescription");
                }
            });
            FrameLayout logoContainer = (FrameLayout) v.findViewById(R.id.logo_container);

            accountInfoProtocolItem = (AppSettingItem) v.findViewById(R.id.account_info_protocol);
            accountInfoProtocolItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPage(getActivity(), getString(R.string.account_info_protocol), LinksConsts.getH5BaseUrl() + "protocol.html?type=account_info");
                }
            });

            backImageView = (ImageView) v.findViewById(R.id.iv_setting_back);
            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back finishes the whole settings activity, not just this fragment.
                    getActivity().finish();
                }
            });

            logoutTextView = (TextView) v.findViewById(R.id.settings_logout);
            logoutTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLogoutDialog();
                }
            });

            securityItem = (AppSettingItem) v.findViewById(R.id.settings_security);
            // securityItem only has its divider hidden; no click handler is set on it here.
            securityItem.setDividerVisible(View.GONE);
            medicalLicenseLayout = (LinearLayout) v.findViewById(R.id.medical_license_b_ll);
            // The licence row is a plain LinearLayout rather than an AppSettingItem, but it opens
            // its page the same way as the other rows.
            medicalLicenseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWebPage(getActivity(), getString(R.string.medical_license), LinksConsts.getH5BaseUrl() + "protocol.html?type=medical_license");
                }
            });
        }

        public final void showLogoutDialog() {
            // getFragmentManager() is the manager this fragment is attached to, so the dialog is
            // added next to the settings fragment.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Any earlier fragment tagged "logout_dialog" is removed in the same transaction before the
            // new dialog is shown.
            Fragment prev = getFragmentManager().findFragmentByTag("logout_dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            // Because the transaction is on the back stack, dismissing the dialog pops that entry.
            ft.addToBackStack(null);
            DialogLogoutFragment myFragment = DialogLogoutFragment.newInstance();
            // This show(FragmentTransaction, String) overload commits ft itself and returns its
            // back-stack id. BaseDialogFragment overrides only the FragmentManager overload.
            myFragment.show(ft, "logout_dialog");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden only when one exists; getSupportActionBar() is null under a
        // theme without an action bar.
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        // On recreation the fragment manager restores the fragment itself, so replacing it again
        // would discard the restored instance.
        if (savedInstanceState == null) {
            // 新建一个 Fragment 来显示 PreferenceSettings
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The activity sets no layout of its own, so the fragment fills the window's content
            // frame.
            transaction.replace(android.R.id.content, new AppSettingsActivity.MySettingsPreferenceFragment());
            transaction.commit();
        }

    }

    // 状态栏需要单独设置
    @Override
    public void onResume() {
        // Context.getColor(int) needs API 23, so this check guards both status-bar calls and the
        // colour lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PajkStatusBar.initStatusBar(getWindow());
            PajkStatusBar.setStatusBarColor(getWindow(), getColor(com.ixrovo.login.R.color.color_title_status_bar));
        }
        super.onResume();
    }
}
