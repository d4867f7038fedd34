/*
 * Static helpers that generate merchant order times and ids, plus a MAC scrambler identical to
 * Tools.mask.
 */
package com.raltator.utils.pay;

import android.text.format.DateFormat;
import android.util.Log;

import java.util.Date;
import java.util.Random;

public class PartnerConfig {

	/**
	 * 商户订单时间<br>
	 * 格式：yyyyMMddkkmmss
	 * 
	 * @return String
	 */
	public static String createMerchantOrderTime() {
		// Produces fourteen digits: four for the year, then two each for month, day, hour, minute
		// and second.
		return DateFormat.format("yyyyMMddkkmmss",
				new Date()).toString();
	}

	/**
	 * 商户订单号
	 * 
	 * @return String
	 */
	public static String createMerchantOrderId() {
		Random r = new Random();
		Double d = r.nextDouble();
		String s = "" + d;
		// Takes eight characters starting after the first digit past the point: 0.7316024583 gives
		// "16024583".
		s = s.substring(3, 11);
		Log.e("OrderId:", s);
		return s;
	}
	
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
		// Same swaps as Tools.mask: for twelve characters, 0↔11, 1↔9 and 2↔10.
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
}
