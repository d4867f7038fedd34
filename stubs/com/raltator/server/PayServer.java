/*
 * Stand-in for the pay server (POST /msdk/safepay on mpay.example, testm.example and funcm.example)
 * and its APK download: a JDK HTTPS server on 127.0.0.1:443. The hosts file stubs/hosts points those
 * names here; the key store that the build makes is its key and the test JVM's trust store
 * (javax.net.ssl.trustStore). It answers with the least version code and the APK it was started with.
 */
package com.raltator.server;

import com.raltator.impl.PayConfig;
import com.raltator.impl.RequestInfo;
import com.raltator.impl.SdkMinRes;
import com.raltator.impl.Tools;
import com.raltator.utils.data.SdkRes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.Scanner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PayServer {

	public static final String APK_URL = "https://mpay.example/apk/" + PayConfig.APK_NAME;
	private static final String[] FIELDS = { "appType", "platformType", "version", "deviceIdentify", "reqTime", "locale" };
	private HttpsServer server;

	public PayServer(final int versionCode, final byte[] apk) throws Exception {
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
		keyStore.load(in, pass);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/msdk/safepay", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<?, ?> req = Tools.parserJson(new Scanner(exchange.getRequestBody(), "utf-8").useDelimiter("\\A").next(), Map.class);
				SdkMinRes res = new SdkMinRes();
				res.head = new SdkRes.Head();
				res.head.code = 100000;
				res.head.msg = "成功";
				for (String field : FIELDS) {
					if (req == null || req.get(field) == null) {
						res.head.code = 100001;
						res.head.msg = "缺少参数 " + field;
					}
				}
				if (res.head.code == 100000 && !RequestInfo.MIN_VERSION.getOperationType().equals(req.get("operationType"))) {
					res.head.code = 100002;
					res.head.msg = "不支持的操作 " + req.get("operationType");
				}
				if (res.head.code == 100000) {
					res.body = new SdkMinRes.Body();
					res.body.versionCode = versionCode;
					res.body.url = APK_URL;
				}
				send(exchange, Tools.toJson(res).getBytes("utf-8"));
			}
		});
		server.createContext("/apk/" + PayConfig.APK_NAME, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// in pieces, at about 1.6 MB/s, as a phone's network brings it
				exchange.sendResponseHeaders(200, apk.length);
				OutputStream os = exchange.getResponseBody();
				try {
					for (int off = 0; off < apk.length; off += 16384) {
						os.write(apk, off, Math.min(16384, apk.length - off));
						os.flush();
						Thread.sleep(10);
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				os.close();
			}
		});
		server.start();
	}

	private static void send(HttpExchange exchange, byte[] data) throws IOException {
		exchange.sendResponseHeaders(200, data.length);
		OutputStream os = exchange.getResponseBody();
		os.write(data);
		os.close();
	}

	public void stop() {
		server.stop(0);
	}
}
