/*
 * Builds the parameter map for a minimum-version request and posts it through an SNetworkProxy
 * that is given the caller's Handler; reqTag picks one of three endpoints.
 */
package com.raltator.impl;

import android.content.Context;
import android.os.Handler;

import com.raltator.http.SNetworkProxy;

import java.util.HashMap;

public class SdkVersionCheck {

	/**
	 * Used only to read the Wi-Fi MAC address for deviceIdentify.
	 */
	private Context context = null;

	public SdkVersionCheck(Context context) {
		this.context = context;
	}

	public void versionCheck(Handler handler, int reqTag) {

		SNetworkProxy networkProxy = new SNetworkProxy(handler);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appType", PayConfig.appType);
		map.put("platformType", PayConfig.platformType);
		map.put("version", PayConfig.version);
		// Null when no non-loopback address is found, in which case the map holds a null clientIp.
		map.put("clientIp", Tools.getLocalIpAddress());
		map.put("deviceIdentify",
				Tools.mask(Tools.getLocalMacAddress(context)));
		map.put("reqTime", String.valueOf(System.currentTimeMillis()));
		map.put("locale", PayConfig.locale);
		map.put("operationType",
				RequestInfo.MIN_VERSION.getOperationType());

		// Tags 0, 1 and 2 each select an endpoint; any other value builds the map but sends
		// nothing.
		if (reqTag == 0) {
			networkProxy.postRequest("https://mpay.example/msdk/safepay",
					RequestInfo.MIN_VERSION.getOperationType(), map,
					SdkMinRes.class);
		} else if (reqTag == 1) {
			networkProxy.postRequest("https://testm.example/msdk/safepay",
					RequestInfo.MIN_VERSION.getOperationType(), map,
					SdkMinRes.class);
		} else if (reqTag == 2) {
			networkProxy.postRequest("https://funcm.example/msdk/safepay",
					RequestInfo.MIN_VERSION.getOperationType(), map,
					SdkMinRes.class);
		}

	}
}
