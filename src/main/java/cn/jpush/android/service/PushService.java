/*
 * Runs as an Android Service whose lifecycle callbacks pass work to library calls. onCreate and
 * onStartCommand both first require JCoreInterface.p to return true. Once it does, onCreate
 * records the thread id, builds the binder that onBind returns and passes this service to
 * JiguangTcpManager. onStartCommand forwards intents that carry an action and extras to
 * JServiceCommandHelper. onDestroy passes the application context to JiguangTcpManager.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import cn.jiguang.android.IDataShare;
import cn.jiguang.api.JCoreInterface;
import cn.jiguang.core.JCore;
import cn.jiguang.core.connection.JCoreServiceUtils;
import cn.jiguang.core.connection.JiguangTcpManager;
import cn.jiguang.core.connection.NetworkingClient;
import cn.jiguang.core.helper.JServiceCommandHelper;
import cn.jiguang.core.helper.MultiStubHelper;
import cn.jiguang.log.Logger;
import cn.jiguang.utils.AndroidUtil;
import cn.jiguang.utils.TimeWatcher;

public class PushService extends Service {

	public static final String TAG = "PushService";
	/**
	 * Set in onCreate only after init succeeds; it stays 0 otherwise.
	 */
	public long mainThreadId;

	/**
	 * Stays null until onCreate gets past init; onBind returns it unchanged, so a bind after a
	 * failed init receives null.
	 */
	public IDataShare.Stub mBinder = null;

	@Override
	public IBinder onBind(Intent intent) {
		Logger.a(TAG, "action - onBind");
		JCoreServiceUtils.g(this);
		return mBinder;
	}

	@Override
	public void onCreate() {
		Logger.h(TAG, "onCreate()");
		Logger.j(
				TAG,
				new StringBuilder().append(
						"Service main thread - threadId:").append(
						Thread.currentThread().getId()).toString());

		TimeWatcher watcher = new TimeWatcher();
		// 初始化Service
		if (!JCoreInterface.p(this, false)) {
			Logger.n(TAG,
							"onCreate:JCoreInterface init failed");
			return;
		}

		JCoreServiceUtils.g(this);

		mainThreadId = Thread.currentThread().getId();

		mBinder = new MultiStubHelper(this);

		AndroidUtil.h(getApplicationContext());

		JiguangTcpManager.l().q(this);
		JiguangTcpManager.l().J(this);

		watcher.a(TAG, "PushService onCreate");

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.a(
				TAG,
				new StringBuilder().append("onDestroy - processId:").append(
						Process.myPid()).toString());
		JiguangTcpManager.l().i(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.c(
									TAG,
									new StringBuilder().append(
											"onStartCommand - intent:").append(
											intent).append(", pkg:").append(
											JCore.d).append(", connection:")
											.append(NetworkingClient.f.get())
											.toString());

		TimeWatcher watcher = new TimeWatcher();
		// 初始化Service
		JCoreServiceUtils.g(this);
		if (!JCoreInterface.p(this, false)) {
			Logger.n(
											TAG,
											"onStartCommand:JCoreInterface init failed");
			return Service.START_NOT_STICKY;
		}
		String action = null;
		Bundle bundle = null;

		// The system may deliver a null intent; action and bundle then stay null and no command is
		// dispatched.
		if (intent != null) {
			action = intent.getAction();
			bundle = intent.getExtras();
		}

		if (bundle != null) {
			Logger.j(TAG,
							new StringBuilder().append("Service bundle - ")
									.append(bundle.toString()).toString());
		}

		// Work is dispatched only when both action and extras are present; an intent with an
		// action but no extras is ignored.
		if (action != null && bundle != null) {
			JServiceCommandHelper.e().d(this, action, bundle);
		}
		watcher.a(TAG, "PushService onStartCommand");
		// START_NOT_STICKY on every path means the system does not recreate the service after
		// killing it unless a new start intent arrives.
		return Service.START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.d(TAG, "action - onUnBind");
		return super.onUnbind(intent);
	}
}
