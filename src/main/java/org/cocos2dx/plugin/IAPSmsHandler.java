/*
 * Turns the SMS purchase SDK's callbacks, posted as messages by IAPSmsListener, into plug-in
 * results: init success marks the SDK ready and tells the wrapper listener, and every other
 * outcome is reported through IAPMMSmsBilling.payResult.
 */
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Message;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

public class IAPSmsHandler extends Handler
{
	public static final int INIT_FINISH = 10000;
	public static final int BILLING_FINISH = 10001;
	/**
	 * Static, so it is shared by every instance and set only on INIT_OK; tests reset it by hand.
	 */
	public static boolean isInit = false;
	private PluginWrapper.PluginWrapperListener mListener;
	private IAPMMSmsBilling mBilling;

	public IAPSmsHandler(PluginWrapper.PluginWrapperListener listener, IAPMMSmsBilling billing) {
		mListener = listener;
		mBilling = billing;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case INIT_FINISH:
			if (msg.arg1 == OnSMSPurchaseListener.INIT_OK) {
				isInit = true;
				mListener.onInit();
			} else {
				IAPMMSmsBilling.payResult(1, "初始化失败：" + msg.obj);
			}
			break;
		case BILLING_FINISH:
			// The dialog is closed before the result on success and on failure alike.
			mBilling.dismissProgressDialog();
			if (msg.arg1 == OnSMSPurchaseListener.ORDER_OK) {
				IAPMMSmsBilling.payResult(0, "支付成功");
			} else {
				IAPMMSmsBilling.payResult(1, (String) msg.obj);
			}
			break;
		}
	}
}
