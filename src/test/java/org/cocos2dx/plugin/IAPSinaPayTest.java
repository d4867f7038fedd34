/*
 * Tests IAPSinaPay from payment to result: a signed order reaches the Cashier, results are
 * accepted only with a valid signature, an installed app older than the server's least version
 * opens UpgradeActivity, and missing app, network or price each report code 1. PayServer answers
 * the version query with the least version code each test starts it with.
 */
package org.cocos2dx.plugin;

import static org.cocos2dx.plugin.PluginExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.raltator.android.app.Cashier;
import com.raltator.impl.OrderInfo;
import com.raltator.impl.Tools;
import com.raltator.server.PayServer;
import com.raltator.utils.UpgradeActivity;
import com.raltator.utils.data.SdkRes;
import com.raltator.utils.pay.Base64;
import com.raltator.utils.pay.RequestParameterUtil;

import java.security.KeyPair;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class IAPSinaPayTest {

	private Activity game;
	private KeyPair keys;
	private IAPSinaPay sinaPay;
	private PayServer server;

	@Before
	public void setUp() throws Exception {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		keys = merchantKeys();
		sinaPay = new IAPSinaPay(game);
		sinaPay.configDeveloperInfo(developerInfo(keys));
		IAPWrapper.results.clear();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * installed 0 leaves the pay app uninstalled and least 0 starts no server. Waits until either
	 * an activity is started for result or a new result is reported, and gives null when no
	 * activity was started.
	 */
	private ShadowActivity.IntentForResult pay(int installed, int least, Hashtable<String, String> product) throws Exception {
		if (installed > 0) {
			installPayApp(game, installed);
		}
		if (least > 0) {
			server = new PayServer(least, new byte[0]);
		}
		int before = IAPWrapper.results.size();
		sinaPay.payForProduct(product);
		waitUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null || IAPWrapper.results.size() > before);
		return shadowOf(game).getNextStartedActivityForResult();
	}

	@Test
	public void payOpensCashierWithSignedOrder() throws Exception {
		// Installed 3 against least 3 is READY. Price 1.5 shows up as orderAmount=150.
		ShadowActivity.IntentForResult cashier = pay(3, 3, product("ProductName", "金币", "ProductPrice", "1.5"));
		assertEquals("com.raltator.android.app.Cashier", cashier.intent.getAction());
		assertEquals(3, cashier.requestCode);
		String signMsg = Tools.parserJson(cashier.intent.getStringExtra("first"), OrderInfo.class).signMsg;
		// signMsg is the signed content, then &signMsg=, then the signature.
		String[] parts = signMsg.split("&signMsg=");
		assertTrue(parts[0].contains("&orderAmount=150&") && parts[0].contains("&productName=金币&"));
		// Checked with the merchant's public key from developerInfo.
		assertTrue(RequestParameterUtil.checkSign(parts[0], parts[1], Base64.encode(keys.getPublic().getEncoded())));
	}

	/**
	 * Signs signed rather than content, so a test can make the two differ.
	 */
	private Intent result(String content, String signed) {
		SdkRes res = new SdkRes();
		res.head = new SdkRes.Head();
		res.head.code = 100000;
		res.head.msg = "支付成功";
		res.signContent = content;
		res.signature = IAPSinaPay.sign(signed, Base64.encode(keys.getPrivate().getEncoded()));
		return new Intent().putExtra("result", Tools.toJson(res));
	}

	@Test
	public void resultIsPaidOnlyWhenSignedByThePayServer() {
		// Matching content is paid; a signature over orderAmount=1 fails the check; the Cashier's
		// unpaid answer gives the unpaid message; a cancel gives plain failure.
		sinaPay.onActivityResult(3, Activity.RESULT_OK, result("orderId=1&orderAmount=600", "orderId=1&orderAmount=600"));
		sinaPay.onActivityResult(3, Activity.RESULT_OK, result("orderId=1&orderAmount=600", "orderId=1&orderAmount=1"));
		sinaPay.onActivityResult(3, Activity.RESULT_OK, Cashier.answer(new Intent().putExtra("first", Tools.toJson(new OrderInfo()))));
		sinaPay.onActivityResult(3, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("IAPSinaPay 0 支付成功", "IAPSinaPay 1 校验签名失败",
				"IAPSinaPay 1 订单未支付", "IAPSinaPay 1 支付失败"), IAPWrapper.results);
	}

	@Test
	public void oldPayAppOpensUpgrade() throws Exception {
		// Installed 1 is below least 2, so UpgradeActivity opens with the server's package URL.
		pay(1, 2, product("ProductName", "金币", "ProductPrice", "6"));
		Intent upgrade = shadowOf(game).getNextStartedActivity();
		assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
		assertEquals(PayServer.APK_URL, upgrade.getStringExtra(UpgradeActivity.UPGRADE_ACTIVITY_URL));
	}

	@Test
	public void failuresReportResultOne() throws Exception {
		// No pay app gives the install message; an app but no server gives the network error; a
		// missing ProductPrice surfaces as a NullPointerException in the result text.
		assertNull(pay(0, 0, product("ProductName", "金币", "ProductPrice", "6")));
		assertNull(pay(3, 0, product("ProductName", "金币", "ProductPrice", "6")));
		assertNull(pay(3, 0, product("ProductName", "金币")));
		assertEquals(3, IAPWrapper.results.size());
		assertEquals("IAPSinaPay 1 请安装微博安全支付后再重试。", IAPWrapper.results.get(0));
		assertEquals("IAPSinaPay 1 网络连接错误", IAPWrapper.results.get(1));
		assertTrue(IAPWrapper.results.get(2).startsWith("IAPSinaPay 1 java.lang.NullPointerException"));
	}
}
