/*
 * Posts a string map as a UTF-8 JSON body on a new background thread, parses a 200 response into
 * the caller's class and hands the outcome to the given Handler. A parsed object arrives as
 * PayConfig.CHECK_VERSION with the object in msg.obj, whatever the operation type; every failure
 * arrives as an empty PayConfig.NET_ERR message.
 */
package com.raltator.http;

import android.os.Handler;
import android.util.Log;

import com.raltator.impl.PayConfig;
import com.raltator.impl.Tools;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

public class SNetworkProxy {

	private static final String TAG = "SNetworkProxy";

	private Handler handler;

	public SNetworkProxy(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 以JSON发送请求，应答解析为resClass后交给handler
	 */
	public void postRequest(final String url, final String operationType,
			final Map<String, String> map, final Class<?> resClass) {
		new Thread(new Runnable() {
			public void run() {
				Object res = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream os = conn.getOutputStream();
					os.write(Tools.toJson(map).getBytes("utf-8"));
					os.close();
					// Any status other than 200 leaves res null, so it ends as NET_ERR without
					// reading the body.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						// The \A delimiter makes next() return the whole body as one token; an
						// empty body throws NoSuchElementException, which the catch turns into
						// NET_ERR.
						res = Tools.parserJson(new Scanner(is, "utf-8").useDelimiter("\\A").next(), resClass);
						is.close();
					}
				} catch (Exception e) {
					Log.e(TAG, operationType + " request failed", e);
				}
				if (res != null) {
					handler.obtainMessage(PayConfig.CHECK_VERSION, res).sendToTarget();
				} else {
					handler.sendEmptyMessage(PayConfig.NET_ERR);
				}
			}
		}).start();
	}
}
