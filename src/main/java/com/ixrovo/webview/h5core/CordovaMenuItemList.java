/*
 * Parses menu JSON into a list of menu items. fromJsonString builds a JSONObject and passes it to
 * fromJson, which walks the "menuItems" array and calls CordovaMenuItem.fromJson on each non-empty
 * element. Malformed text throws JSONException.
 */
package com.ixrovo.webview.h5core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜单列表类
 */
public class CordovaMenuItemList {
	public List<CordovaMenuItem> menuItems;
	
	public static CordovaMenuItemList fromJsonString(String jsonString) throws JSONException{
		// A null or empty string returns null without parsing.
		if (jsonString==null || jsonString.isEmpty()) {
			return null;
		}
		JSONObject jsonObject = new JSONObject(jsonString);
		return fromJson(jsonObject);
	}

	public static CordovaMenuItemList fromJson(JSONObject json) throws JSONException {
		if (json==null || json == JSONObject.NULL || json.length()<=0) {
			return null;
		}
		CordovaMenuItemList itemList = new CordovaMenuItemList();
		JSONArray menuItemJsonArray = json.optJSONArray("menuItems");
		// Without a menuItems array, menuItems stays null rather than becoming an empty list.
		if (menuItemJsonArray!=null) {
			int length = menuItemJsonArray.length();
			itemList.menuItems = new ArrayList<>(length);
			for (int i=0;i<length;i++) {
				JSONObject jsonObject = menuItemJsonArray.optJSONObject(i);
				// Entries that are not objects or are empty are skipped, so [{}, {"menuId":1}]
				// yields one item.
				if (jsonObject==null || jsonObject==JSONObject.NULL || jsonObject.length()<=0) {
					continue;
				}
				itemList.menuItems.add(CordovaMenuItem.fromJson(jsonObject));
			}
		}
		return itemList;
	}

	
	
}
