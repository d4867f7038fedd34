/*
 * Plays a game that loads both plug-ins and pays once with each, and also holds the helpers the
 * other tests share: installing the pay app at a given version, making merchant keys, building
 * developer and product tables, and waiting for background work. The payments are not meant to
 * succeed, since the Cashier answers unpaid and the SMS order is not paid unless a test sets it.
 */
package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.raltator.android.app.Cashier;
import com.raltator.impl.PayConfig;
import com.raltator.server.PayServer;
import com.raltator.utils.pay.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Hashtable;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The game: loads both plug-ins on a device where the pay app is installed and pays once with each.
 * Run it with: mvn test -Dtest=PluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

	@Test
	public void run() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Version 3 is at least the server's 2, so the pay app is ready and the Cashier opens.
		installPayApp(game, 3);
		PayServer server = new PayServer(2, new byte[0]);
		try {
			IAPSinaPay sinaPay = new IAPSinaPay(game);
			sinaPay.configDeveloperInfo(developerInfo(merchantKeys()));
			sinaPay.payForProduct(product("ProductName", "金币礼包", "ProductPrice", "6"));
			waitUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
			ShadowActivity.IntentForResult cashier = shadowOf(game).getNextStartedActivityForResult();
			System.out.println("Cashier opened: " + cashier.intent.getStringExtra("first"));
			// The Cashier answers unpaid, so this payment reports code 1.
			sinaPay.onActivityResult(cashier.requestCode, Activity.RESULT_OK, Cashier.answer(cashier.intent));
		} finally {
			// In finally, so the port is freed even when the payment throws.
			server.stop();
		}

		IAPMMSmsBilling mmBilling = new IAPMMSmsBilling(game);
		mmBilling.configDeveloperInfo(product("appId", "300008888888", "appKey", "ABCDEF0123456789"));
		mmBilling.payForProduct(product("orderId", "30000888888801", "productTradeNo", "trade-1"));
		// Counts on the results list holding just these two answers, one from each plug-in.
		waitUntil(() -> IAPWrapper.results.size() == 2);
	}

	/**
	 * Registers the package under PayConfig.PACKAGE_NAME so the installed check and version lookup
	 * find it.
	 */
	public static void installPayApp(Context context, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = PayConfig.PACKAGE_NAME;
		info.versionCode = versionCode;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	/**
	 * A fresh 1024-bit RSA pair on each call.
	 */
	public static KeyPair merchantKeys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	/**
	 * Both keys go in as NO_WRAP Base64 of their standard encodings, PKCS#8 for the private key
	 * and X.509 for the public.
	 */
	public static Hashtable<String, String> developerInfo(KeyPair keys) {
		Hashtable<String, String> info = product("PrivateKey", Base64.encode(keys.getPrivate().getEncoded()),
				"PublicKey", Base64.encode(keys.getPublic().getEncoded()));
		info.put("NotifyURL", "https://game.example/notify");
		info.put("MerchantAcctId", "10001");
		info.put("Pid", "20001");
		return info;
	}

	/**
	 * Takes keys and values in turn; an odd count throws ArrayIndexOutOfBoundsException, a
	 * repeated key keeps its last value, and a null value makes Hashtable throw
	 * NullPointerException.
	 */
	public static Hashtable<String, String> product(String... pairs) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			info.put(pairs[i], pairs[i + 1]);
		}
		return info;
	}

	/** Lets background threads answer and the main looper run, for up to ten seconds. */
	public static void waitUntil(BooleanSupplier done) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
