package com.ixrovo.pajkenvirenment;

import android.content.Context;

import com.ixrovo.pajkenvirenment.parseconfig.entity.ConfigEntity;
import com.ixrovo.pajkenvirenment.parseconfig.entity.SystemConfigInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class ConfigParseUtils {

    /**
     * Key and domain come from the item. A value that is a JSON object carries the entry's
     * fields (name, description, type, configValue, remark); any other value is the entry's
     * value as is. A malformed object throws.
     */
    public static ConfigEntity parseConfigEntity(SystemConfigInfo info) throws JSONException {
        ConfigEntity entity = new ConfigEntity();
        entity.configKey = info.configKey;
        entity.domain = info.domain;
        entity.configValue = info.configValue;
        String value = info.configValue == null ? "" : info.configValue.trim();
        if (value.startsWith("{")) {
            JSONObject obj = new JSONObject(value);
            entity.name = obj.optString("name", null);
            entity.description = obj.optString("description", null);
            entity.type = obj.optString("type", null);
            entity.remark = obj.optString("remark", null);
            if (obj.has("configValue")) {
                entity.configValue = obj.optString("configValue");
            }
        }
        return entity;
    }

    /**
     * Writes content to fileName in the app's files directory, replacing what was there.
     */
    public static boolean saveConfigToFile(Context context, String content, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
