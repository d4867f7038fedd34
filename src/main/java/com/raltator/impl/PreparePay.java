/*
 * Decides whether the pay app can be used. Without its package it reports NO_INSTALL at once;
 * otherwise SdkVersionCheck asks for the least version code, and handler compares that with the
 * installed version code, reporting READY or FORCE_UPGRADE with the server body, or NET_ERR.
 */
package com.raltator.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

public class PreparePay {

	private Activity activity;
	private PreparePayListen listen;
	private int reqTag;

	public interface PreparePayListen {
		public void prepareStatus(int code, SdkMinRes.Body res);
	}

	public PreparePay(Activity activity, PreparePayListen listen, int reqTag) {
		this.activity = activity;
		this.listen = listen;
		this.reqTag = reqTag;
	}

	/**
	 * 安全支付是否已安装
	 */
	public static boolean checkSdkInst(Context context) {
		return getVersionCode(context) >= 0;
	}

	/**
	 * Gives -1 when the package is not installed, which checkSdkInst reads as absent.
	 */
	private static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(PayConfig.PACKAGE_NAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public void checkPayTool() {
		if (!checkSdkInst(activity)) {
			listen.prepareStatus(PayConfig.NO_INSTALL, null);
			return;
		}
		new SdkVersionCheck(activity).versionCheck(handler, reqTag);
	}

	/**
	 * Bound to the looper of the thread that creates this object, so the listener is called on
	 * that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SdkMinRes res = (SdkMinRes) msg.obj;
			// The what test comes first because a NET_ERR message carries no obj, so res is read
			// only for CHECK_VERSION. Example: installed 1, least 2 gives FORCE_UPGRADE; installed
			// 3, least 3 gives READY.
			if (msg.what != PayConfig.CHECK_VERSION || res.head == null || res.head.code != 100000) {
				listen.prepareStatus(PayConfig.NET_ERR, null);
			} else if (getVersionCode(activity) >= res.body.versionCode) {
				listen.prepareStatus(PayConfig.READY, res.body);
			} else {
				listen.prepareStatus(PayConfig.FORCE_UPGRADE, res.body);
			}
		}
	};
}
