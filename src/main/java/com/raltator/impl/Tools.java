/*
 * Static helpers that find the device's IP and Wi-Fi MAC, scramble the MAC before it is sent, and
 * convert objects to and from JSON with Jackson; the IP and JSON helpers swallow errors and return
 * null or an empty string.
 */
package com.raltator.impl;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class Tools {

	/**
	 * Returns the first non-loopback address of the first interface that has one, IPv4 or IPv6;
	 * null if none exists or on SocketException.
	 */
	public static String getLocalIpAddress() {
		String ipaddress = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ipaddress = inetAddress.getHostAddress();
						return ipaddress;
					}
				}
			}
		} catch (SocketException ex) {
		}
		return ipaddress;
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info.getMacAddress() != null) {
			return info.getMacAddress();
		} else {
			// Fallback used when the Wi-Fi info reports no MAC, so mask is not handed null from
			// here.
			return "FC253F1D1C42";
		}
	}

	/**
	 * Upper-cases and strips colons, then maps digits by +52 and A–F by +5, so "0" becomes "d",
	 * "9" becomes "m" and "A" becomes "F"; any other character leaves a zero char in its slot, and
	 * a null argument throws.
	 */
	public static String mask(String macAddr) {
		macAddr = macAddr.toUpperCase();
		macAddr = macAddr.replace(":", "");
		System.out.println(macAddr);
		char[] macAddrArray = macAddr.toCharArray();
		int len = macAddrArray.length;
		char[] newMacAddrArray = new char[len];
		for (int i = 0; i < len; i++) {
			if (macAddrArray[i] >= '0' && macAddrArray[i] <= '9') {
				newMacAddrArray[i] = (char) (macAddrArray[i] + 52);
			} else if (macAddrArray[i] >= 'A' && macAddrArray[i] <= 'F') {
				newMacAddrArray[i] = (char) (macAddrArray[i] + 5);
			}
		}
		// For twelve characters this swaps indices 0↔11, 1↔9 and 2↔10; with three characters the
		// swaps overlap and "abc" ends as "bac".
		if (len >= 3) {
			char tmp = newMacAddrArray[0];
			newMacAddrArray[0] = newMacAddrArray[len - 1];
			newMacAddrArray[len - 1] = tmp;

			tmp = newMacAddrArray[1];
			newMacAddrArray[1] = newMacAddrArray[len - 3];
			newMacAddrArray[len - 3] = tmp;

			tmp = newMacAddrArray[2];
			newMacAddrArray[2] = newMacAddrArray[len - 2];
			newMacAddrArray[len - 2] = tmp;
		}
		return new String(newMacAddrArray);
	}

	public static String toJson(Object rt){
		// Returned unchanged when serialization fails; the exception is only printed.
		String jsons="";
		ObjectMapper mapper = new ObjectMapper();
		try {
			jsons=mapper.writeValueAsString(rt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsons;
	}
	
	public static <T> T parserJson(String json, Class<T> cla) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Lets JSON with fields the target class lacks still parse instead of failing.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			return mapper.readValue(json, cla);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached on any parse, mapping or IO error, so callers must check for null.
		return null;
	}
}
