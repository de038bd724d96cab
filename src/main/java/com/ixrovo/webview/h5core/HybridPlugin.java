/*
 * Turns JavaScript calls from a hybrid WebView into native actions. execute parses a JSON string
 * with callBackId, action, type and data, then passes them to dispatchAction. dispatchAction maps
 * each (action, type) pair onto an InstanceObjectInterface method, a device check, an external
 * page launch or a device-info reply sent through callbackWithResult. A true result means the call
 * was handled. Exceptions during parsing or dispatch are reported back to the page as an error
 * object with status 2.
 */
package com.ixrovo.webview.h5core;

import android.app.Activity;
import android.text.TextUtils;

import com.framework.bricks.security.forbusiness.ForbitAccessDevice;
import com.ixrovo.support.util.PackageInfoUtil;
import com.ixrovo.bricksandroid.basicsupport.Config.ConfigReader;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.webview.schemewebview.ExecuteWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pajk的H5业务基础插件。
 *
 */
public class HybridPlugin {

	/** Logging TAG. */
	private static final String TAG = "HybridPlugin";

    /**
     * A shared instance returned by getInstance; the class keeps no per-call state, so one object
     * serves every caller.
     */
    public static HybridPlugin INSTANCE = new HybridPlugin();

    public static HybridPlugin getInstance(){
        return INSTANCE;
    }

	/**
	 * Call from HybridWebView to execute this plugin.
	 *
	 * @param jsonParam  JSONObject of parameters, which must contain the following:
	 *                     * action The action to call
	 *                     * type The sub-action to call
	 *                     * data The addition data to call with
	 *                     * callbackId The callback id used when calling back into JavaScript
	 * @return True if an action was called, false if no action was called
	 */
	public boolean execute(String jsonParam,
                           InstanceObjectInterface iobj,
                           Activity activity) {
		// Empty input returns false without calling back into JavaScript.
		if (TextUtils.isEmpty(jsonParam)) {
			return false;
		}
        int action;
        int type;
        String callBackId = null;
        try {
			// Invalid JSON or a missing callBackId jumps to the outer catch while callBackId is
			// still null, so the error reply carries a null id.
			JSONObject processArgsJson = new JSONObject(jsonParam);
			// 获取callBackId参数
            callBackId = processArgsJson.getString("callBackId");

            // 获取action参数
            action = 0;
            // A missing or non-integer action leaves 0, which dispatchAction logs as unsupported.
            try {
                 action = processArgsJson.getInt("action");
            } catch (Exception e) {
                 e.printStackTrace();
            }

            // 获取type参数
            type = 0;
            // A missing type leaves 0, which none of the nested switches handle.
            try {
                 type = processArgsJson.getInt("type");
            } catch (Exception e) {
                 e.printStackTrace();
            }

            // 获取data参数
            JSONObject data = null;
            // data stays null when absent; branches that use it either check for null or catch the
            // resulting exception.
            try {
                data = processArgsJson.getJSONObject("data");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A false dispatch result falls through to return false without any callback.
            if(dispatchAction(processArgsJson,action,type,data,iobj,activity,callBackId))
                return true;
		} catch (Exception e) {
			//error
            try{
                // The page receives {"error":"ChannelPlugin error: <message>"} with status 2; if
                // that callback itself throws, the error is only printed.
                iobj.callbackWithResult(callBackId, new JSONObject().put("error", "ChannelPlugin error: " + e.getMessage()),
                        2);
            }catch(Exception catchE){
                catchE.printStackTrace();
            }
		}
		return false;
	}

    public final boolean dispatchAction(JSONObject processArgsJson,
                                   int action,
                                   int type,
                                   JSONObject data,
                                   InstanceObjectInterface iobj,
                                   Activity activity,
                                   String callBackId){
        // 根据action参数做出相应操作
        switch (action) {
            // Action 1: type 1 runs the device access check, type 2 is accepted with no effect,
            // and type 3 reloads the page.
            case 1:
                switch (type) {
                    case 1:
                        ForbitAccessDevice.check(activity, 0);
                        break;

                    case 2:
                        break;

                    case 3:
                        iobj.reload();
                        break;

                    default:
                        return false;
                }
                return true;

            // Action 4 always returns false; it logs only when type is not 1.
            case 4://查询地理位置
                if (type != 1) {
                    PajkLogger.d(TAG, "ACTION_GEOLOCATION: "+type+" not supported!");
                }
                return false;

            case 8:
                switch (type) {
                    case 2:
                        iobj.closePage(0);
                        return true;

                    //启动外部应用处理
                    case 3:
                        // The activity must exist and not be finishing. data is read again from
                        // the raw arguments, so a missing data object returns false, and otherwise
                        // its JSON text is handed to openWebViewPage.
                        if (activity != null && null != activity && !activity.isFinishing()) {
                            JSONObject dataObj = null;
                            try {
                                  dataObj = processArgsJson.getJSONObject("data");
                            } catch (JSONException e) {
                                  e.printStackTrace();
                                  return false;
                            }
                            return ExecuteWebView.openWebViewPage(activity, dataObj.toString());
                        }
                        return false;

                    case 4:
                        // Builds the device-info reply; the value under "versionCode" comes from
                        // getVersionName(activity), and the reply is sent with status 1.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("appId", ConfigReader.getAppId());
                            jsonObject.put("versionCode", PackageInfoUtil.getVersionName(activity));
                            jsonObject.put("deviceId",ConfigReader.getDeviceId());
                            jsonObject.put("channel", ConfigReader.getChannelId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return false;
                        }
                        iobj.callbackWithResult(callBackId, jsonObject, 1);
                        return true;

                    case 8:
                        // optString yields "" when data has no url key.
                        if (data != null) {
                            return ExecuteWebView.openExternalUri(activity, data.optString("url"));
                        }else{
                            return false;
                        }

                    case 10:
                        /**
                         *  顶部导航控制
                         */
                        boolean bValue = true;
                        boolean handled = false;
                        try {
                            bValue = data != null ? data.getBoolean("isPublic") : true;
                            handled = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        iobj.setLoading(bValue);
                        return handled;

                    default:
                        return false;
                }

            // Action 9: types that reach the closing break return true, and unlisted types return
            // false.
            case 9:  //实现代理方法 以及JS 同原生的交互丰富
                switch(type){
                    case 1:
                        iobj.clearHistory();
                        break;
                    case 2:
                        iobj.refresh();
                        break;
                    case 7:
                        // Only the exact string "yes" sets the flag; a missing key or null data
                        // throws inside the try and leaves it false.
                        Boolean catchBack = Boolean.FALSE;
                        try {
                            catchBack = data.getString("catchBack").equals("yes");
                        }catch (Exception e){
                           e.printStackTrace();
                        }
                        iobj.setBooleanFlag(catchBack);
                        break;
                    case 8:
                        iobj.closePage(0);
                        break;
                    case 9:
                        // The handler name comes from data.title; if that is missing or empty, no
                        // handler is called, yet the case still returns true.
                        String handlerName = "";
                        try {
                            handlerName = data.getString("title");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(!TextUtils.isEmpty(handlerName)){
                            iobj.callHandler(handlerName);
                        }
                        break;
                    case 11:
                        // Forwarding a message needs data, so a null data returns false.
                        if(data == null)
                            return false;
                        try {
                           iobj.sendMessage(data.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return false;
                        }
                        break;
                    case 12:
                        iobj.goBack();
                        break;
                    default:
                        return false;
                }
                return true;

            // Unknown actions are logged and return false.
            default:
                PajkLogger.d(TAG, "Action " + action + " not supported!");
                return false;
		}
    }
}
