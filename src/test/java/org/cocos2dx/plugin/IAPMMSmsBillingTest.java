/*
 * Drives IAPMMSmsBilling through the SMS purchase SDK, whose callbacks are posted to the main
 * looper. It checks that init runs only on the first payment, that bad product or developer info
 * fails with its own message, and that analytics calls happen only when MobileAgentAppId is given.
 */
package org.cocos2dx.plugin;

import static org.cocos2dx.plugin.PluginExample.product;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chinaMobile.MobileAgent;

import java.util.Arrays;
import java.util.Hashtable;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAPMMSmsBillingTest {

	private IAPMMSmsBilling mmBilling;

	@Before
	public void setUp() {
		// isInit, the SDK's paid flag and IAPWrapper.results are static, so each test starts by
		// resetting them.
		mmBilling = new IAPMMSmsBilling(Robolectric.buildActivity(Activity.class).setup().get());
		IAPSmsHandler.isInit = false;
		SMSPurchase.getInstance().setPaid(false);
		IAPWrapper.results.clear();
	}

	private void pay(Hashtable<String, String> productInfo) {
		mmBilling.payForProduct(productInfo);
		// The SDK posts its answers to the main looper, so they only arrive once it is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void payInitsOnceThenOrders() {
		mmBilling.configDeveloperInfo(product("appId", "300008888888", "appKey", "ABCDEF0123456789"));
		// Not paid yet, so this first payment inits and then fails with the unsent-SMS message.
		pay(product("orderId", "30000888888801", "productTradeNo", "trade-1"));
		assertTrue(IAPSmsHandler.isInit);
		SMSPurchase.getInstance().setPaid(true);
		// init would fail with these: the second payment must not run it again
		mmBilling.configDeveloperInfo(product("appId", "", "appKey", ""));
		pay(product("orderId", "30000888888801", "productTradeNo", "trade-2"));
		assertEquals(Arrays.asList("IAPMMSmsBilling 1 短信未发送，订购未完成", "IAPMMSmsBilling 0 支付成功"), IAPWrapper.results);
	}

	@Test
	public void badProductOrDeveloperInfoFails() {
		// A null product gives the product-info error; the empty appId after it makes init fail,
		// so isInit stays false.
		pay(null);
		mmBilling.configDeveloperInfo(product("appId", "", "appKey", "ABCDEF0123456789"));
		pay(product("orderId", "30000888888801", "productTradeNo", "trade-1"));
		assertFalse(IAPSmsHandler.isInit);
		assertEquals("IAPMMSmsBilling 1 商品信息错误", IAPWrapper.results.get(0));
		assertEquals("IAPMMSmsBilling 1 插件初始化失败", IAPWrapper.results.get(1));
	}

	@Test
	public void analyticsOnlyWithMobileAgentAppId() {
		// Cleared because lastCall is static and keeps the previous test's value.
		MobileAgent.lastCall = null;
		mmBilling.onInit(product(), null);
		mmBilling.onPause();
		assertNull(MobileAgent.lastCall);
		mmBilling.onInit(product("MobileAgentAppId", "agent-1", "MobileAgentAppKey", "agent-key"), null);
		assertEquals("init agent-1", MobileAgent.lastCall);
		mmBilling.onPause();
		assertEquals("onPause", MobileAgent.lastCall);
		mmBilling.onResume();
		assertEquals("onResume", MobileAgent.lastCall);
	}
}
