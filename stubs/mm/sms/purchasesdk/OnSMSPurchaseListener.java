/*
 * Stand-in for the SMS purchase SDK (billing, not rebuilt): the listener that it calls back, and its codes.
 */
package mm.sms.purchasesdk;

public interface OnSMSPurchaseListener {

	public static final int INIT_OK = 100;
	public static final int INIT_FAILED = 101;
	public static final int ORDER_OK = 102;
	public static final int ORDER_FAILED = 103;

	public void onInitFinish(int code, String reason);

	public void onBillingFinish(int code, String reason);
}
