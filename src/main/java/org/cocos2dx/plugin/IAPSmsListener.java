/*
 * Forwards the SDK's init and billing callbacks to IAPSmsHandler as messages, with the code in
 * arg1 and the reason in obj, so they are handled on the handler's thread.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

public class IAPSmsListener implements OnSMSPurchaseListener
{
	private static final String LOG_TAG = "IAPSmsListener";
	private Context mContext;
	private IAPSmsHandler mHandler;

	public IAPSmsListener(Context context, IAPSmsHandler handler) {
		mContext = context;
		mHandler = handler;
	}

	@Override
	public void onInitFinish(int code, String reason) {
		Log.d(LOG_TAG, "onInitFinish " + code + " " + reason);
		mHandler.obtainMessage(IAPSmsHandler.INIT_FINISH, code, 0, reason).sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, String reason) {
		Log.d(LOG_TAG, "onBillingFinish " + code + " " + reason);
		mHandler.obtainMessage(IAPSmsHandler.BILLING_FINISH, code, 0, reason).sendToTarget();
	}
}
