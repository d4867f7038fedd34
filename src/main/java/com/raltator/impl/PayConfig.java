/*
 * Shared constants: an action name and package name, a set of integer status codes, and the fixed
 * values that SdkVersionCheck copies into its request parameters.
 */
package com.raltator.impl;

public class PayConfig {

    public final static String ACTION_NAME = "com.raltator.android.app.Cashier";


	// 设置回调的请求message what值
	public final static int REQUEST_CODE = 3;

	// key值
	public static final String RESULT = "result";

	// 不同状态码取值
	public final static int NO_INSTALL = 0;
	/**
	 * TYPE and CHECK_VERSION share the value 2, so one switch over these codes cannot use both as
	 * separate case labels.
	 */
	public final static int READY = 1;
	public final static int TYPE = 2;
	public final static int NET_ERR = 4; // 协议请求失败
	public final static int FORCE_UPGRADE= 5;

	public final static String appType = "1";
	public final static String platformType = "2"; // 平台类型 android
	public final static String version = "0.0.0";
	public final static String locale = "zh_CN";

	// 检测版本
	public final static int CHECK_VERSION = 2;

	// 安装包名、apk名称
	public final static String PACKAGE_NAME = "com.raltator.android.app";
	public final static String APK_NAME = "Wh_msp_app.apk";
}
