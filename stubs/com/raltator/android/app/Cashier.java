/*
 * Stand-in for the pay app's Cashier (billing, not rebuilt): it takes the Cashier intent, reads the
 * OrderInfo in "first" and answers, with RESULT_OK, that the order is not paid, as the pay app does
 * for an order that is not paid. It never answers paid.
 */
package com.raltator.android.app;

import android.content.Intent;

import com.raltator.impl.OrderInfo;
import com.raltator.impl.PayConfig;
import com.raltator.impl.Tools;
import com.raltator.utils.data.SdkRes;

public class Cashier {

	public static final int UNPAID = 200001;

	public static Intent answer(Intent cashierIntent) {
		OrderInfo order = Tools.parserJson(cashierIntent.getStringExtra("first"), OrderInfo.class);
		SdkRes res = new SdkRes();
		res.head = new SdkRes.Head();
		res.head.code = UNPAID;
		res.head.msg = "订单未支付";
		res.signContent = order.signMsg;
		return new Intent().putExtra(PayConfig.RESULT, Tools.toJson(res));
	}
}
