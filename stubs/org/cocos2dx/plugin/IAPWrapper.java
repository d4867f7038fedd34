/*
 * Stand-in for plugin-x's Java layer, which the game ships: hands each pay result to the game.
 * It prints the result and keeps it, as "<plug-in class> <ret> <msg>", for the game to read.
 */
package org.cocos2dx.plugin;

import java.util.ArrayList;
import java.util.List;

public class IAPWrapper {

	public static final List<String> results = new ArrayList<String>();

	public static void onPayResult(InterfaceIAP obj, int ret, String msg) {
		String result = obj.getClass().getSimpleName() + " " + ret + " " + msg;
		System.out.println("pay result: " + result);
		results.add(result);
	}
}
