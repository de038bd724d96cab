/*
 * Checks, under Robolectric, that the Android ID is read through a cache in the "sybase"
 * preferences and is logged once in UploadCountManager's count file. It also checks MD5 hex
 * output, UTF-8 form encoding, phone number and account validation, and how ConfigParseUtils
 * handles JSON and plain config values. The first test needs the application to have set up the
 * count file before it runs.
 */
package com.ixrovo.support.util;

import android.content.Context;
import android.provider.Settings;

import com.ixrovo.javatools.MD5Util;
import com.ixrovo.pajkenvirenment.ConfigParseUtils;
import com.ixrovo.pajkenvirenment.parseconfig.entity.ConfigEntity;
import com.ixrovo.pajkenvirenment.parseconfig.entity.SystemConfigInfo;
import com.ixrovo.support.uploadcount.UploadCountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;

/** Device identifiers are cached and their reads counted; digest, encoding and config rules. */
@RunWith(RobolectricTestRunner.class)
public class BaseUtilTest {

    @Test
    public void androidIdIsCachedAndCountedOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The id contains a non-ASCII character, and the assertions below expect getAndroidId to
        // return it with that character removed.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2\u00e9c3");
        File counts = UploadCountManager.getInstance().cacheFile;
        assertNotNull("the app sets the count file", counts);
        // Emptying the cached value makes the next read go to Settings.Secure instead of reusing a
        // value left by an earlier run.
        SharedPreferenceUtil.putString(app, "sybase", "androidId", "");

        assertEquals("a1b2c3", DeviceInfoUtil.getAndroidId(app));
        assertEquals("a1b2c3", SharedPreferenceUtil.getString(app, "sybase", "androidId"));
        // The system value changes after the first read, yet the old id is still returned, so
        // later reads come from the cache.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        assertEquals("a1b2c3", DeviceInfoUtil.getAndroidId(app));

        // Counts the androidid log lines that carry the id: two getAndroidId calls must give
        // exactly one entry, because the cached read is not counted again.
        List<String> lines = FileReadWrite.readFileLines(counts);
        int reads = 0;
        for (String line : lines) {
            if (line.contains("\"key\":\"androidid\"") && line.contains("a1b2c3")) reads++;
        }
        assertEquals(1, reads);
    }

    @Test
    public void digestsAndEncoding() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.md5("abc"));
        // The same digest as above, in uppercase, because the flag passed is true.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", com.ixrovo.support.util.MD5Util.stringMd5Hex("abc", true));
        // Form-style encoding: the space becomes +, & and = are percent-escaped, and the CJK
        // character becomes its three UTF-8 bytes. Empty input yields null, not an empty string.
        assertEquals("a+b%26c%3D%E4%B8%AD", EncodeUtil.encodeUtf8("a b&c=中"));
        assertNull(EncodeUtil.encodeUtf8(""));
        assertTrue(PhoneNumberUtil.isPhoneNumber("+8613800138000"));
        // An account that contains a space is rejected.
        assertFalse(PhoneNumberUtil.isValidAccount("doc tor"));
    }

    @Test
    public void configEntityFromObjectOrPlainValue() throws Exception {
        SystemConfigInfo info = new SystemConfigInfo();
        info.configKey = "k";
        info.domain = 3;
        // A JSON object value is unpacked into the entity's fields. A non-JSON value such as
        // "plain" is kept whole as configValue.
        info.configValue = "{\"name\":\"n\",\"type\":\"1\",\"configValue\":\"YES\"}";
        ConfigEntity entity = ConfigParseUtils.parseConfigEntity(info);
        assertEquals("n", entity.name);
        assertEquals("YES", entity.configValue);
        info.configValue = "plain";
        assertEquals("plain", ConfigParseUtils.parseConfigEntity(info).configValue);
    }
}
