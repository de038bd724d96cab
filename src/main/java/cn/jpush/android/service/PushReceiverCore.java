/*
 * Routes push broadcasts to handlers by action string. Proxied notifications are parsed and passed
 * on for display. Proxied opens and action clicks are re-sent to the app's own receivers, which
 * must hold the app's JPUSH_MESSAGE permission. Package installs clear stored records and cancel
 * their notifications, and connectivity changes are only logged. onReceive is the entry point and
 * stops early unless JPush.init succeeds; it calls onNotificationOpen for open events, and one
 * shared instance is handed out by getInstance.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.JPush;
import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.data.BasicEntity;
import cn.jpush.android.data.DbHelper;
import cn.jpush.android.helpers.JPushReportHelper;
import cn.jpush.android.helpers.ProtocolHelper;
import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.Logger;

public class PushReceiverCore {
	public static final String TAG = "PushReceiverCore";
	public static PushReceiverCore pushReceiver;

	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static PushReceiverCore getInstance() {
		if (pushReceiver == null) {
			pushReceiver = new PushReceiverCore();
		}
		return pushReceiver;
	}

	public void onNotificationOpen(Context context, Intent intent) {
		String strMsgId = intent.getStringExtra("cn.jpush.android.MSG_ID");
		if (!(TextUtils.isEmpty(strMsgId))) {
			String strNType = intent
					.getStringExtra("cn.jpush.android.NOTIFICATION_TYPE");
			Logger.d(TAG, "strNType = " + strNType);
			// A NOTIFICATION_TYPE of "1" skips the report; any other value, including a missing
			// extra, reports code 1000 for the message id.
			boolean isReference = (null != strNType && "1".equals(strNType));
			if (!isReference)
				JPushReportHelper.reportMsgResult(strMsgId, 1000, context);
		}

		// When no manifest receiver declares the NOTIFICATION_OPENED action, nobody would get a
		// broadcast, so the main activity is launched instead.
		if (!AndroidUtil.hasReceiverIntentFilter(context,
				"cn.jpush.android.intent.NOTIFICATION_OPENED", true)) {
			Logger.dd(
					TAG,
					"No ACTION_NOTIFICATION_OPENED defined in manifest, open the default main activity");

			AndroidUtil.startMainActivity(context);
		} else {
			Intent infoIntent = new Intent(
					"cn.jpush.android.intent.NOTIFICATION_OPENED");
			String strApp = "";
			try {
				// All incoming extras are copied so the app's receiver sees the same message data.
				// The category is the "app" extra, or this package name when that extra is empty.
				// setPackage keeps delivery inside this package.
				infoIntent.putExtras(intent.getExtras());
				strApp = intent.getStringExtra("app");

				if (TextUtils.isEmpty(strApp))
					strApp = context.getPackageName();

				infoIntent.addCategory(strApp);
				infoIntent.setPackage(context.getPackageName());
				Logger.i(TAG, "Send broadcast to app: " + strApp);
				context.sendBroadcast(infoIntent, strApp
						+ ".permission.JPUSH_MESSAGE");
			} catch (Throwable t1) {
				Logger.ww(
						TAG,
						new StringBuilder().append("onNotificationOpen sendBrocat error:")
								.append(t1.getMessage()).toString());

				// A failed send is handed to tryAgainSendBroadcast with the same intent and the
				// same permission string.
				AndroidUtil.tryAgainSendBroadcast(
						context,
						infoIntent,
						new StringBuilder().append(strApp)
								.append(".permission.JPUSH_MESSAGE").toString());
			}
		}
	}

	public void onReceive(Context context, Intent intent) {
		String action;
		if (intent == null) {
			Logger.ww(TAG, "Received null intent broadcast. Give up processing.");
			return;
		}

		try {
			action = intent.getAction();

			Logger.dd(TAG, new StringBuilder().append("onReceive - ")
					.append(action).toString());
		} catch (NullPointerException e) {
			Logger.ww(
					TAG,
					"Received no action intent broadcast. Give up processing.");
			return;
		}

		// Processing stops when init fails, when the action is null, or for the regid refresh
		// action, which this class ignores.
		if (!JPush.init(context.getApplicationContext())
				|| action == null
				|| "cn.jpush.android.intent.plugin.platform.REFRESSH_REGID".equals(action)) {
			return;
		}
		
		// startsWith lets action names that carry an appended suffix still match.
		if (action.startsWith("cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY")) {
			if (ServiceInterface.isServiceStoped(context)) {
				Logger.w(TAG, "push has stoped");

			} else {
				Logger.d(TAG,
						new StringBuilder().append("ACTION_NOTIFICATION_RECEIVED_PROXY   notification_type = ")
								.append(intent.getIntExtra("notificaion_type", 0))
								.toString());

				String message = intent.getStringExtra("message");
				if (TextUtils.isEmpty(message)) {
					Logger.ww(TAG, "Got an empty notification, don't show it!");
					return;
				}

				String senderId = intent.getStringExtra("senderId");

				String appId = intent.getStringExtra("appId");

				// The message must be non-empty and must parse into a BasicEntity. The entity is
				// marked as a developer message before parseMsgMessage handles it. Nothing is
				// shown while the service is stopped.
				BasicEntity be = ProtocolHelper.preParseOriginalMsgMessage(
						context, message, appId, senderId,
						intent.getStringExtra("msg_id"));
				if (be == null) {
					Logger.w(TAG,
							"Transform notification content to BasicEntity failed!");

					return;
				}
				be.isDeveloperMessage = true;
				ProtocolHelper.parseMsgMessage(context, be);
			}
		} else if (action.equals("android.intent.action.PACKAGE_ADDED")) {
			String dataString = intent.getDataString();

			if (dataString == null) {
				Logger.ww(TAG,
						new StringBuilder().append(action)
								.append(": Get no data from intent.")
								.toString());
				return;
			}

			// The data must start with the 8-character "package:" prefix and be longer than 8
			// characters once trimmed, so the name after the prefix is non-empty. For example,
			// "package:com.example.app" yields "com.example.app".
			if ((dataString.trim().length() <= 8 || !(dataString
					.startsWith("package:")))) {
				Logger.ww(TAG,
						new StringBuilder().append("Get wrong data string from intent: ")
								.append(dataString).toString());
				return;
			}

			// strip the "package:" prefix
			String packageName = dataString.substring(8);

			// The string returned for the package is split on commas. The first field is a message
			// id, reported with code 1002. A non-empty third field is a task id, and it replaces
			// the message id when cancelling notifications. For example, "m1,n1,t1" reports m1 and
			// cancels t1, while "m1" reports and cancels m1. A lone "," splits into zero elements
			// and returns.
			String mainId = DbHelper.delUpTableForAppId(context, packageName);
			try {
				if (!(TextUtils.isEmpty(mainId))) {
					String[] idArray = mainId.split(",");
					if (idArray.length < 1)
						return;
					String msgId = idArray[0];
					JPushReportHelper.reportMsgResult(msgId, 1002, context);

					if (idArray.length >= 2) {
						String notificationId = idArray[1];
					}
					String taskId = "";
					if (idArray.length >= 3)
						taskId = idArray[2];

					Logger.e(TAG, taskId);

					String useNotificationId = msgId;
					if (!(TextUtils.isEmpty(taskId)))
						useNotificationId = taskId;

					NotificationHelper.cancelAllNotification(context,
							useNotificationId);
				}
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage());
			}
		} else if (action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
			NetworkInfo info = (NetworkInfo) intent
					.getParcelableExtra("networkInfo");

			if (info == null) {
				Logger.w(TAG, "Not found networkInfo");
				return;
			}

			Logger.d(TAG,
					new StringBuilder().append("Connection state changed to - ")
							.append(info.toString()).toString());

			// Types 2 and 3 are the ConnectivityManager MMS and SUPL mobile types, and changes on
			// them end processing. The remaining branches only log.
			if ((2 == info.getType()) || (3 == info.getType())) {
				Logger.d(TAG, "MMS or SUPL network state change, to do nothing!");

				return;
			} else if (intent.getBooleanExtra("noConnectivity", false)) {
				Logger.d(TAG, "No any network is connected");
			}

			else if (NetworkInfo.State.CONNECTED == info.getState()) {
				Logger.d(TAG, "Network is connected.");

			} else if (NetworkInfo.State.DISCONNECTED == info.getState()) {
				Logger.d(TAG, "Network is disconnected.");
			} else {
				Logger.d(TAG,
						new StringBuilder().append("other network state - ")
								.append(info.getState()).append(
										". Do nothing.").toString());
			}
		} else if (action
				.startsWith("cn.jpush.android.intent.NOTIFICATION_OPENED_PROXY")) {
			onNotificationOpen(context, intent);
		} else if (action
				.startsWith("cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION_PROXY")) {
			// Click extras are forwarded as a NOTIFICATION_CLICK_ACTION broadcast, categorized by
			// this package and limited to receivers holding its JPUSH_MESSAGE permission. Unlike
			// onNotificationOpen, a failure is only logged and not retried.
			Bundle bundle = intent.getExtras();
			Logger.i(
					TAG,
					new StringBuilder().append("Click notification action with extra: ")
							.append(bundle.getString(
									"cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")).toString());

			try {
				Intent infoIntent = new Intent(
						"cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION");
				infoIntent.putExtras(intent.getExtras());
				infoIntent.addCategory(context.getPackageName());
				context.sendBroadcast(infoIntent, new StringBuilder()
						.append(context.getPackageName())
						.append(".permission.JPUSH_MESSAGE").toString());
			} catch (Throwable t1) {
				Logger.ww(TAG, new StringBuilder().append("Click notification sendBroadcast :")
						.append(t1.getMessage()).toString());
			}
		}
	}
}
