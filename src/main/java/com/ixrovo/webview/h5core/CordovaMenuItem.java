/*
 * Builds a CordovaMenuItem from one JSON menu entry; CordovaMenuItemList calls it for each
 * non-empty array element.
 */
package com.ixrovo.webview.h5core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜单详细类
 * 在CordovaMenuItemList中被引用
 */
public class CordovaMenuItem {
	
	public static CordovaMenuItem fromJson(JSONObject jsonObject) throws JSONException {
		// Null, JSONObject.NULL or an object with no keys yields null.
		if (jsonObject==null || jsonObject == JSONObject.NULL || jsonObject.length()<=0) {
			return null;
		}
		CordovaMenuItem item = new CordovaMenuItem();
		// the values are read but not kept
		jsonObject.optInt("menuId");
		jsonObject.optString("menuTitle");
		return item;
	}

}
