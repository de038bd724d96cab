/*
 * Pulls remote configuration at startup and stores it locally. fetchConfig sends two independent
 * requests: one for a deep-link scheme white list, the other for the system config of an id that
 * parseGreyOffset can shift by group. Each request's callback parses its response and feeds
 * entries into EnvWrapper. It also persists results through SharedPreferenceUtil under the
 * "log_status" store, and the system config is also written to a JSON file. The app-version record
 * and query time are refreshed after non-mock system config is applied; a separate callback class
 * stores a login switch from the same encrypted profile format.
 */
package com.valrato;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_SNATCH_ConfigProfile;
import com.ixrovo.bricksandroid.framework.Library.AesHelper;
import com.ixrovo.pajkenvirenment.ConfigParseUtils;
import com.ixrovo.pajkenvirenment.EnvWrapper;
import com.ixrovo.pajkenvirenment.parseconfig.entity.ConfigEntity;
import com.ixrovo.pajkenvirenment.parseconfig.entity.SystemConfigInfo;
import com.ixrovo.pajkenvirenment.parseconfig.entity.SystemConfigInfoArrayResp;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.util.GsonUtil;
import com.ixrovo.support.util.PackageInfoUtil;
import com.ixrovo.support.util.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigSync {

    /**
     * Static bridge so the anonymous callback in fetchSystemConfigFromNet can run the version
     * update on its enclosing instance.
     */
    public static void syncVersionRecord(ConfigSync entry, Context context) {
        entry.updateVersionRecord(context);
    }

    public static ConfigSync newInstance() {
        return new ConfigSync();
    }


    /**
     * Adds an offset only for groups starting with "grey", tested before trimming, so a leading
     * space skips it. For example, id 100 with "grey" gives 104, and with "grey2" gives 100 + 4 *
     * (2 + 1) = 112.
     */
    public int parseGreyOffset(int gAppID, String group) {
        if (!TextUtils.isEmpty(group) && group.startsWith("grey")) {
            String newGroup = group.trim();
            int strLen = newGroup.length();
            if (strLen == 4) {
                gAppID += 4;
            } else if (strLen > 4) {
                newGroup = newGroup.substring(4);
                try {
                    // A suffix of "-1" adds nothing, and a non-numeric suffix throws into the
                    // empty catch, so the id comes back unchanged.
                    gAppID += 4 * (Integer.valueOf(newGroup) + 1);
                } catch (Exception ex) {
                    // a non-numeric suffix leaves the id unchanged
                }
            }
        }
        return gAppID;
    }

    /**
     * Issues the white-list request and then the system-config request; nothing here orders their
     * callbacks relative to each other.
     */
    public void fetchConfig(final Context applicationContext, final int gAppID, final String group, final String domain, final boolean isMock) {
        this.fetchDeepLinkWhiteList(applicationContext);
        this.fetchSystemConfigFromNet(applicationContext, gAppID, group, domain, isMock);
    }

    /**
     * The id is sent as the "domain" parameter and the domain argument as "key"; results arrive
     * only through the callback below.
     */
    public final void fetchSystemConfigFromNet(final Context applicationContext, final int gAppID, final String group, final String domain, final boolean isMock) {
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("sims.getNewSystemConfig");
        builder.addParam("domain", String.valueOf(gAppID));
        builder.addParam("key", domain);


        ASyncApiRequest.sendRequestWithPolicy(builder.build(),
                new JkCallback<JSONObject>() {

                    @Override
                    public void onComplete(int statusCode, JSONObject response) {

                        // Any nonzero status, null body or empty value list leaves all stored
                        // config untouched.
                        if (statusCode == 0 && response != null) {
                            SystemConfigInfoArrayResp sysConfigArr = GsonUtil.fromJsonObject(response, SystemConfigInfoArrayResp.class);
                            if (sysConfigArr != null && sysConfigArr.values != null && sysConfigArr.values.size() != 0) {
                                PajkLogger.log("----------------config-item-from--net----start-----------------");
                                // In mock mode entries are not applied and the version record is
                                // not touched, but the response is still saved to file below.
                                if (!isMock) {
                                    for (SystemConfigInfo systemConfigInfo : sysConfigArr.values) {
                                        PajkLogger.d("config-item-from--net->", String.valueOf(systemConfigInfo));
                                        // Null items are skipped, and an item that fails JSON
                                        // parsing is logged and dropped without stopping the rest
                                        // of the loop.
                                        if (systemConfigInfo != null) {
                                            try {
                                                ConfigEntity entity = ConfigParseUtils.parseConfigEntity(systemConfigInfo);
                                                EnvWrapper.addConfig(entity);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // Runs once after the whole list is applied, not once per
                                    // item.
                                    syncVersionRecord(ConfigSync.this, applicationContext);
                                }
                                try {
                                    String prefix = "";
                                    // "nogrey" maps to the plain "config.json". Any other group is
                                    // prepended, so "grey1" gives "grey1config.json". A null group
                                    // is concatenated as the text "null".
                                    if (!TextUtils.isEmpty(group) && group.equals("nogrey")) {
                                        prefix = "";
                                    } else {
                                        prefix = group;
                                    }
                                    ConfigParseUtils.saveConfigToFile(applicationContext, sysConfigArr.toJson().toString(), prefix + "config.json");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                PajkLogger.log("----------------config-item-from--net----end-----------------");
                            }
                        }
                    }

                    @Override
                    public boolean onRawResponse(JkResponse response) {
                        return false;
                    }
                });
    }


    /**
     * The profile's configInfo is encrypted and must be decrypted before its JSON can be read.
     */
    public final void fetchDeepLinkWhiteList(final Context applicationContext) {
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("snatch.getConfigInfoByGroup");
        builder.setVersion(2);
        builder.addParam("groupName", "SCHEME-WHITE_LISTS");

        ASyncApiRequest.sendRequestWithPolicy(builder.build(),
                new JkCallback<JSONObject>() {

                    @Override
                    public void onComplete(int statusCode, JSONObject response) {

                        if (statusCode == 0 && response != null) {
                            Api_SNATCH_ConfigProfile api_SNATCH_ConfigProfile = Api_SNATCH_ConfigProfile.parseConfigProfile(response);
                            if (api_SNATCH_ConfigProfile != null) {
                                try {
                                    byte[] content = AesHelper.decrypt(api_SNATCH_ConfigProfile.configInfo.getBytes());
                                    String finalStr = new String(content, "UTF-8");
                                    JSONObject configInfoJson = new JSONObject(finalStr);
                                    // getString throws when "deepLink" is absent; the broad catch
                                    // below then swallows it, and nothing is stored.
                                    String newWhiteList = configInfoJson.getString("deepLink");
                                    if(!TextUtils.isEmpty(newWhiteList)){
                                        // The list is kept both in preferences and as a type "1"
                                        // entry whose name carries the list and whose value is
                                        // "YES".
                                        SharedPreferenceUtil.putString(applicationContext, "log_status", "deep_link_white_list_scheme", newWhiteList);

                                        ConfigEntity entity = new ConfigEntity();
                                        entity.type = "1";
                                        entity.configKey = "deepLink";
                                        entity.configValue = "YES";
                                        entity.name = newWhiteList;
                                        EnvWrapper.addConfig(entity);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onRawResponse(JkResponse response) {
                        return false;
                    }
                });
    }

    /**
     * Compares the stored version code with the installed one and records the installed one only
     * when it is higher, so a downgrade keeps the older, higher value.
     */
    public final void updateVersionRecord(Context applicationContext) {
        int versionCodeLast = SharedPreferenceUtil.getInt(applicationContext, "log_status", "key_last_app_version");
        int versionCode = PackageInfoUtil.getVersionCode(applicationContext);
        Pair<Boolean, Integer> changePair =
                Pair.create(versionCodeLast < versionCode, versionCode);
        // record the timestamp of last query request
        SharedPreferenceUtil.putLong(applicationContext, "log_status", "config_last_query_time", System.currentTimeMillis());
        if (changePair.first) {
            SharedPreferenceUtil.putInt(applicationContext, "log_status", "key_last_app_version", changePair.second);
        }
    }

    /**
     * The checks run in sequence, so their order matters: 2 becomes 0, 3 becomes 2, and 4 becomes
     * 3. No input is remapped twice, because each target is tested earlier. Reversing the checks
     * would carry 4 through to 0.
     */
    public int remapStatusCode(int rawCode) {
        if (rawCode == 2) {
            rawCode = 0;
        }
        if (rawCode == 3) {
            rawCode = 2;
        }

        if (rawCode == 4) {
            rawCode = 3;
        }
        return rawCode;
    }

    /**
     * The caller must set context before a response arrives, since every preference write goes
     * through it.
     */
    public static final class NoSecretAuthLoginCallback implements JkCallback<JSONObject> {
        public Context context;

        @Override
        public void onComplete(int statusCode, JSONObject response) {


            if (statusCode == 0 && response != null) {
                Api_SNATCH_ConfigProfile api_SNATCH_ConfigProfile = Api_SNATCH_ConfigProfile.parseConfigProfile(response);
                if (api_SNATCH_ConfigProfile != null) {
                    // The query time is stored before decryption, so it is updated even when the
                    // payload later fails to decrypt or parse.
                    SharedPreferenceUtil.putLong(this.context, "log_status", "config_last_query_snatch_time", System.currentTimeMillis());
                    try {
                        byte[] content = AesHelper.decrypt(api_SNATCH_ConfigProfile.configInfo.getBytes());
                        String finalStr = new String(content, "UTF-8");
                        JSONObject configInfoJson = new JSONObject(finalStr);
                        // getBoolean throws when the key is missing, so the previously stored
                        // switch is kept in that case.
                        boolean newSwitch = configInfoJson.getBoolean("noSecretAuthLogin");
                        SharedPreferenceUtil.putBoolean(this.context, "log_status", "noSecretAuthLogin", newSwitch);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public boolean onRawResponse(JkResponse response) {
            return false;
        }
    }
}
