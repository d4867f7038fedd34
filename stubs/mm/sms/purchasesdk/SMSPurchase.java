/*
 * Stand-in for the SMS purchase SDK (billing, not rebuilt). It sends no SMS: init finishes OK once
 * app info is set, and every order answers unpaid, unless a test itself calls setPaid(true).
 * Callbacks come on the main thread.
 */
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SMSPurchase {

	private static final String TAG = "SMSPurchase";
	private static SMSPurchase instance;
	private String appId;
	private boolean paid = false;

	public static synchronized SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) throws Exception {
		this.appId = null;
		if (appId == null || appId.length() == 0 || appKey == null || appKey.length() == 0) {
			throw new Exception("appId and appKey must not be empty");
		}
		this.appId = appId;
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		final boolean ready = appId != null;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(ready ? OnSMSPurchaseListener.INIT_OK : OnSMSPurchaseListener.INIT_FAILED,
						ready ? "初始化成功" : "应用信息未设置");
			}
		});
	}

	public void smsOrder(Context context, String payCode, final OnSMSPurchaseListener listener, String tradeId) {
		Log.d(TAG, "order " + payCode + " trade " + tradeId + " paid " + paid);
		final boolean done = paid;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(done ? OnSMSPurchaseListener.ORDER_OK : OnSMSPurchaseListener.ORDER_FAILED,
						done ? "订购成功" : "短信未发送，订购未完成");
			}
		});
	}

	/** Only a test's own call sets this. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	private void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
