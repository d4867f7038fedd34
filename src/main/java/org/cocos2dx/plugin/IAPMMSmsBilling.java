/*
 * Connects the plugin framework's IAP interface to an SMS purchase SDK (SMSPurchase), with
 * optional MobileAgent analytics. configDeveloperInfo stores the app id and key, and onInit starts
 * analytics only when an analytics id is given. payForProduct moves the work to the main thread.
 * While IAPSmsHandler.isInit is false, it builds a handler and listener, sets the app info and
 * calls smsInit, and the handler's init callback later places the order through addPayment;
 * otherwise it calls addPayment at once. Every field except mListener and mProgressDialog is
 * static, so all instances share the Activity, the credentials, the purchase object and the
 * instance that payResult reports for.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chinaMobile.MobileAgent;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

public class IAPMMSmsBilling implements InterfaceIAP
{
	
	private static final String LOG_TAG = "IAPMMSmsBilling";
	/**
	 * Set by the constructor and shared by all instances; the cast there throws ClassCastException
	 * if the context is not an Activity.
	 */
	private static Activity mContext = null;
	private static boolean bDebug = true;
	private static String mAppId = null;
	private static String mAppKey = null;
	private static String mMobileAgentAppId = null;
	private static String mMobileAgentAppKey = null;
	/**
	 * The most recently constructed instance; static payResult and the handler built in
	 * payForProduct report results against it.
	 */
	private static IAPMMSmsBilling mMMBilling = null;
	private IAPSmsListener mListener;
	private ProgressDialog mProgressDialog = null;
	//创建定购实例
	private static SMSPurchase purchase;
	
    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

	public IAPMMSmsBilling(Context context) {
		mContext = (Activity)context;
		mMMBilling = this;
	}
	
	/**
	 * The dialog is created once and then reused; the isShowing check stops a second call from
	 * showing it twice.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	@Override
	public boolean onInit(Map<String, String> cpInfo, final PluginWrapper.PluginWrapperListener listener) {
        // cpInfo must not be null, because toString is called on it before anything else.
        LogD("initDeveloperInfo invoked " + cpInfo.toString());
		
        mMobileAgentAppId = cpInfo.get("MobileAgentAppId");
        mMobileAgentAppKey = cpInfo.get("MobileAgentAppKey");
        // The same null test guards onPause and onResume, so MobileAgent is called only when it
        // was initialised here.
        if(mMobileAgentAppId != null){
        	MobileAgent.init(mContext, mMobileAgentAppId, mMobileAgentAppKey);
        }
        return false;
    }

	@Override
	public void onDestroy() {

	}

	@Override
	public void onPause() {
		if(mMobileAgentAppId != null){
			MobileAgent.onPause(mContext);
        }
	}

	@Override
	public void onResume() {
		if(mMobileAgentAppId != null){
	        MobileAgent.onResume(mContext);
        }
	}

	@Override
	public void onAppForeground() {

	}

	@Override
	public void onAppBackground() {

	}


	@Override
	public void onStart() {

	}
	
	@Override
	public void onStop() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void setDebugMode(boolean debug) {

	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		// These must be set before the first payForProduct, because setAppInfo reads them while
		// the SDK is being initialised.
		mAppId = cpInfo.get("appId");
		mAppKey = cpInfo.get("appKey");
	}

	@Override
	public void payForProduct(final Hashtable<String, String> curProductInfo) {
		
		// A null product map is reported as failure code 1 at once, on the calling thread, and
		// nothing is posted to the main thread.
		if(curProductInfo == null){
			//失败
			payResult(1,"商品信息错误");
			return;
		}
		//在主线程中使用
		PluginWrapper.runOnMainThread(new Runnable(){
			
			@Override
			public void run() {
				// isInit is a static flag on IAPSmsHandler. While it is false, each payment starts
				// an initialisation, and the order is placed only from the handler's onInit
				// callback, which captures this call's product map.
				if(!IAPSmsHandler.isInit){

					try {
						IAPSmsHandler iapHandler = new IAPSmsHandler( new PluginWrapper.PluginWrapperListener() {
                            @Override
                            public void onInit() {
                                addPayment(curProductInfo);
                            }
                        }, mMMBilling);
						mListener = new IAPSmsListener(mContext, iapHandler);
						purchase = SMSPurchase.getInstance();
						try {
							purchase.setAppInfo(mAppId,mAppKey);
						} catch (Exception e) {
							LogE("Developer info is wrong!", e);
							payResult(1,"插件初始化失败");
						}
						
						// smsInit reports back through mListener, which wraps the handler whose
						// onInit leads to addPayment. The order is therefore not placed in this
						// method.
						purchase.smsInit(mContext, mListener);
					}catch (Exception e) {
						LogE("Developer info is wrong!", e);
						payResult(1,"插件初始化失败");
					}

				}
				else{

					addPayment(curProductInfo);
				}
			}
		});
	}
	
	private void addPayment(Hashtable<String, String> productInfo){
		try {
			// A key missing from the map gives null here, and that null is passed to smsOrder
			// unchanged.
			String orderId = productInfo.get("orderId");
			String productTradeNo = productInfo.get("productTradeNo");
			//开启定购
			purchase.smsOrder(mContext, orderId,mListener,productTradeNo);

		} catch (Exception e) {
			LogE("Error during payment", e);
			payResult(1,"支付失败");
		}
	}
	
	/**
	 * This is static so that code without an instance reference can report. Within this class,
	 * code 1 is used for every failure.
	 */
	public static void payResult(int ret, String msg) {
		IAPWrapper.onPayResult(mMMBilling, ret, msg);
		LogD("mmBilling result : " + ret + " msg : " + msg);
	}
    /**
     * Gives the current epoch milliseconds in lowercase hex; for example, 1000 ms gives "3e8".
     */
    public String getHexTimeString() {
        Date now = new Date();
        return Long.toHexString(now.getTime());
    }
	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

}
