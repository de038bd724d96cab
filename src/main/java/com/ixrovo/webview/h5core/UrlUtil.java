/*
 * Splits a URL's query string into key/value pairs and looks up single parameters, matching keys
 * without regard to case.
 */
package com.ixrovo.webview.h5core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

	public static String getQueryParam(String url, String keyName) {
		if (TextUtils.isEmpty(keyName)) {
			return null;
		}

		// Lowercasing here matches the lowercased keys in the map, so getQueryParam("a?Id=5",
		// "ID") returns "5".
		keyName = keyName.toLowerCase();
		Map<String, String> queryParamMap = UrlUtil.parseQueryParams(url);
		if ((queryParamMap == null ? 0 : queryParamMap.size()) < 1) {
			return null;
		}

		return queryParamMap.get(keyName);
	}

	public static Map<String, String> parseQueryParams(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		final int queryStart = url.indexOf('?');
		if (-1 == queryStart) {
			return null;
		}

		final String queryUrl = url.substring(queryStart + 1, url.length());
		// Only keys are lowercased; values keep their original case.
		final String[] allQueryParams = queryUrl.trim()
				.split("&");

		final int size = allQueryParams.length;
		if (size < 1) {
			return null;
		}
		/* 最后一个关联与这个key的value值为准 */
		Map<String, String> result = new HashMap<String, String>(size);
		String[] kv;
		for (String queryParam : allQueryParams) {
			// Pairs without exactly one '=' are dropped: "flag" and "t=a=b" are skipped, and so is
			// "k=", because split discards the trailing empty string.
			kv = queryParam.split("=");
			if (kv != null && 2 == kv.length) {
				result.put(kv[0].toLowerCase(), kv[1]);
			}
		}

		return result;
	}
}
