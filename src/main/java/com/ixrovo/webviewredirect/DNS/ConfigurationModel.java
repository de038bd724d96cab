/*
 * Holds HTTP DNS settings parsed from JSON. The comma-separated server, domain and extension lists
 * are kept both as raw strings and as split lists. parseModelFromJson fills the fields through
 * GsonUtil and then splits them. parseJsonByDefaultValue reads only preResolveDomains.
 */
package com.ixrovo.webviewredirect.DNS;

import android.text.TextUtils;

import com.ixrovo.support.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ConfigurationModel {

    public String httpsDnsServerUrls;               //httpsdns服务器列表
    public String unsupportedDomains;               //httpsdns不支持的域名列表
    public String supportedDomains;                 //httpsdns支持的域名列表
    public String preResolveDomains;                //预解析域名列表
    public String unsupportedExtensions;            //httpsdns不支持解析的url名单列表
    public int refreshInterval = 60 * 61;                   //httpsdns本地缓存刷新间隔

    /**
     * Each list starts empty and stays empty unless its matching string is non-empty after
     * parsing. preResolveDomains has no list form.
     */
    public List<String> m_listHttpsDnsServerUrls = new ArrayList<>();
    public List<String> m_listUnsupportedDomains = new ArrayList<>();
    public List<String> m_listUnsupportedExtensions = new ArrayList<>();
    public List<String> m_listSupportedDomains = new ArrayList<>();

    public static ConfigurationModel parseModelFromJson(String data) {
        ConfigurationModel model = GsonUtil.fromJson2(data, ConfigurationModel.class);
        // A null result from GsonUtil.fromJson2 makes this method return null.
        if (model == null) {
            return null;
        }

        if (!TextUtils.isEmpty(model.httpsDnsServerUrls)) {
            // Arrays.asList gives a fixed-size list, so adding or removing later throws. split
            // keeps spaces and drops trailing empty pieces, so "a.com, b.com," yields "a.com" and
            // " b.com".
            model.m_listHttpsDnsServerUrls = Arrays.asList(model.httpsDnsServerUrls.split(","));
        }

        if (!TextUtils.isEmpty(model.unsupportedDomains)) {
            model.m_listUnsupportedDomains = Arrays.asList(model.unsupportedDomains.split(","));
        }

        if (!TextUtils.isEmpty(model.supportedDomains)) {
            model.m_listSupportedDomains = Arrays.asList(model.supportedDomains.split(","));
        }

        if (!TextUtils.isEmpty(model.unsupportedExtensions)) {
            model.m_listUnsupportedExtensions = Arrays.asList(model.unsupportedExtensions.split(","));
        }
        return model;
    }

    /**
     * Builds a model with only preResolveDomains set, leaving the other fields at their defaults
     * and the lists empty. getString throws on a missing key, so bad JSON or a missing key prints
     * the error and returns null.
     */
    public static ConfigurationModel parseJsonByDefaultValue(String data) {
        try {
            JSONObject jsonObject=new JSONObject(data);
            String field=jsonObject.getString("preResolveDomains");
            if(field!=null){
                ConfigurationModel model=new ConfigurationModel();
                model.preResolveDomains=field;
                return model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
