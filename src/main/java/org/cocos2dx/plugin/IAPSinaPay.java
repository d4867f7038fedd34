/*
 * Implements the IAP interface for a payment SDK reached through PreparePay. payForProduct posts
 * startAppPay to the main thread. startAppPay fills a WeiBoRequest from the stored merchant
 * settings and the product map, signs its sign content with the RSA private key, and passes both
 * to recvMerchantInfo. recvMerchantInfo shows a progress dialog, wraps the content and signature
 * in an OrderInfo, and calls startSdk. startSdk stores that OrderInfo in a field and asks a new
 * PreparePay to check the payment tool; PreparePay answers through prepareStatus, which on READY
 * launches the SDK activity for a result. onActivityResult checks the returned signature against
 * the public key before it reports success.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.raltator.impl.OrderInfo;
import com.raltator.impl.PayConfig;
import com.raltator.impl.PreparePay;
import com.raltator.impl.SdkMinRes;
import com.raltator.impl.Tools;
import com.raltator.utils.UpgradeActivity;
import com.raltator.utils.data.SdkRes;
import com.raltator.utils.pay.Base64;
import com.raltator.utils.pay.PartnerConfig;
import com.raltator.utils.pay.RequestParameterUtil;
import com.raltator.utils.pay.WeiBoRequest;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

public class IAPSinaPay implements InterfaceIAP, PreparePay.PreparePayListen
{
	/**
	 * Written by startSdk and read by prepareStatus to build the launch intent; the local variable
	 * with the same name in recvMerchantInfo is a different object.
	 */
	private OrderInfo orderInfo;
	private PreparePay preparePay;
	private static final String LOG_TAG = "IAPSinaPay";
	private static Activity mContext = null;
	/**
	 * Static, so setDebugMode on any instance switches logging for all of them and also the 1/0
	 * mode given to each new PreparePay.
	 */
	private static boolean bDebug = false;
	/**
	 * A Base64 PKCS#8 RSA private key that sign decodes. mPublicKey is used only to check the
	 * signature on the SDK's result in onActivityResult.
	 */
	private String mPrivateKey;
	private String mPublicKey;
	private String mNotifyURL;
	private String mMerchantAcctId;
	private String mPid;
	private ProgressDialog progressDialog;
	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";
	
	private WeiBoRequest weiBoRequest;
	
    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

	public IAPSinaPay(Context context) {
		mContext = (Activity)context;
	}
	/**
	 * 定单ID
	 */
	public  String getOrderSerial() {  
        // The 36-character UUID text minus its four hyphens leaves 32 hex characters.
        UUID guid = UUID.randomUUID();  
        String text = guid.toString();  
        return text.replace("-", "");  
    }  
	  
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		// cpInfo must not be null; a key it lacks leaves the matching field null.
		LogD("initDeveloperInfo invoked " + cpInfo.toString());
		mPrivateKey = cpInfo.get("PrivateKey");
		mPublicKey = cpInfo.get("PublicKey");
		mNotifyURL = cpInfo.get("NotifyURL");
		mMerchantAcctId = cpInfo.get("MerchantAcctId");
		mPid = cpInfo.get("Pid");
	}

	@Override
	public void payForProduct(final Hashtable<String, String> info) {
		// info must not be null, because toString is called before the work is posted.
		LogD("payForProduct invoked " + info.toString());
		
		//在主线程中使用
		PluginWrapper.runOnMainThread(new Runnable(){
			@Override
			public void run() {
				// Any exception thrown while the request is built, for example by a missing or
				// non-numeric ProductPrice, is reported as code 1 with the exception text.
				try{
					startAppPay(info);
				} catch(Exception e) {
					LogE("payForProduct wrong ", e);
					payResult(1,e.toString());
				}
			}
		});
	}
	
	/**
	 * Returns the Base64 SHA1WithRSA signature of the content's UTF-8 bytes. Any failure, such as
	 * bad Base64 or a key that cannot be parsed, prints the stack trace and returns null instead
	 * of throwing.
	 */
	public static String sign(String content,String privateKey){
		 String charset = "utf-8";
				 try {  
		            // PKCS8EncodedKeySpec needs the DER bytes of a PKCS#8 key, so a key in another
		            // encoding fails in generatePrivate.
		            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(  
		            		 Base64.decode(privateKey));  
		            KeyFactory keyf = KeyFactory.getInstance("RSA");  
		            PrivateKey priKey = keyf.generatePrivate(priPKCS8);  
		  
		            Signature signature = Signature  
		                    .getInstance(SIGN_ALGORITHMS);  
		            
		           signature.initSign(priKey);  
		            signature.update(content.getBytes(charset));
		           byte[]   signed = signature.sign();    
		           return Base64.encode(signed);                
		               
		         }  
				 catch (Exception e) {  
				            e.printStackTrace();  
				        }  
				 
				        return null;  
	}
	
	private void startAppPay(Hashtable<String, String> productInfo){
		weiBoRequest = new WeiBoRequest();
		
		weiBoRequest.setInputCharset("1");
		weiBoRequest.setBgUrl(mNotifyURL);		     //通知地址
		weiBoRequest.setVersion("v2.3");
		weiBoRequest.setLanguage("1");
		weiBoRequest.setSignType("4");
	      
		// Optional fields are set only when the key is present; an absent key leaves that field of
		// the request untouched.
		if(productInfo.get("PayType") != null){
			weiBoRequest.setPayType(productInfo.get("PayType"));			//支付模式
		}
		if(productInfo.get("PreauthFlag") != null){
			weiBoRequest.setPreauthFlag(productInfo.get("PreauthFlag"));
		}
		if(productInfo.get("ExpiredTime") != null){
			weiBoRequest.setExpiredTime(productInfo.get("ExpiredTime"));
		}
		weiBoRequest.setMerchantAcctId(mMerchantAcctId);
		weiBoRequest.setPid(mPid);
		
		if(productInfo.get("OrderId") != null){
			weiBoRequest.setOrderId(productInfo.get("OrderId"));
		}
		if(productInfo.get("MerchantIdentityType") != null){
			weiBoRequest.setOrderAmount(productInfo.get("MerchantIdentityType"));
		}
		
		if(productInfo.get("MerchantIdentityType") != null){
			weiBoRequest.setMerchantIdentityType(productInfo.get("MerchantIdentityType"));
		}
		if(productInfo.get("MerchantIdentity") != null){
			weiBoRequest.setMerchantIdentity(productInfo.get("MerchantIdentity"));
		}
		
		// ProductPrice becomes whole cents, and %.0f rounds to the nearest unit. For example,
		// "9.99" gives a float product just under 999, which is printed as "999". A missing price
		// makes Float.parseFloat throw.
		weiBoRequest.setOrderAmount(String.format("%.0f", Float.parseFloat(productInfo.get("ProductPrice")) * 100));

		weiBoRequest.setOrderTime(PartnerConfig.createMerchantOrderTime());					//时间
		weiBoRequest.setRedoFlag("0");					//防止重复提交标志
		weiBoRequest.setProductName(productInfo.get("ProductName"));
		
		// Optional
		if(productInfo.get("ProductNum") != null){
			weiBoRequest.setProductNum(productInfo.get("ProductNum"));
		}
		
		// Optional
		if(productInfo.get("ProductId") != null){
			weiBoRequest.setProductId(productInfo.get("ProductId"));
		}
		
		// Optional
		if(productInfo.get("ProductDesc") != null){
			weiBoRequest.setProductDesc(productInfo.get("ProductDesc"));
		}
		
		// The device id is the masked Wi-Fi MAC, or the masked empty string when no MAC is
		// reported.
		weiBoRequest.setDeviceId(PartnerConfig.mask(getLocalMacAddress()));
		if(productInfo.get("Ext1") != null){
			weiBoRequest.setExt1(productInfo.get("Ext1"));
		}
		
		if(productInfo.get("Ext2") != null){
			weiBoRequest.setExt2(productInfo.get("Ext2"));
		}

		
		Log.e("加签数据", Tools.toJson(weiBoRequest));
		// The same getSignContent text is signed here and sent by recvMerchantInfo, so the
		// signature matches exactly what is sent.
		String signMsg = sign(weiBoRequest.getSignContent(),mPrivateKey);
		System.out.println("-----------"+signMsg);
		
		recvMerchantInfo(weiBoRequest.getSignContent(), signMsg);
	}

	/**
	 * Code 0 comes only from onActivityResult after the signature check passes; this class reports
	 * every failure as 1.
	 */
	public void payResult(int ret, String msg) {
		IAPWrapper.onPayResult(this, ret, msg);
		LogD("sinaPay result : " + ret + " msg : " + msg);
	}
	
	
	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		// The progress dialog is hidden for any returned result, whatever its request code.
		if(null != progressDialog && progressDialog.isShowing()){
			progressDialog.hide();
		}
		switch(reqCode) {
		case PayConfig.REQUEST_CODE:
			try{
				Log.d(LOG_TAG,"onActivityResult" + resCode);
				// Success needs RESULT_OK, head code 100000 and a valid signature. A null Intent
				// or a missing result string throws, and the catch below reports it as a generic
				// failure.
				if(resCode==Activity.RESULT_OK){
					
					Bundle bundle = data.getExtras();
					Log.e("", bundle.getString(PayConfig.RESULT));
					SdkRes res = Tools.parserJson(bundle.getString(PayConfig.RESULT), SdkRes.class);
					if(res.head.code == 100000){
						boolean checkSign = RequestParameterUtil.checkSign(res.signContent, res.signature, mPublicKey);
						if(checkSign){
							payResult(0,res.head.msg);
						}
						else	{
							payResult(1,"校验签名失败");
						}
					}else{
						payResult(1,res.head.msg);
					}
					
				}else {
					payResult(1,"支付失败");
				}
				
			}catch(Exception e){
				payResult(1,"支付发生异常");
			}
			
			break;

		}
	}

	@Override
	public void setDebugMode(boolean debug) {
		bDebug = debug;
	}

	@Override
	public String getSDKVersion() {
		return "Unknown version";
	}

	@Override
	public String getPluginVersion() {
		return "0.2.0";
	}

	@Override
	public boolean onInit(Map<String, String> paramMap, PluginWrapper.PluginWrapperListener pluginWrapperListener) {
		return false;
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onPause() {

	}
	@Override
	public void onResume() {
		// Hides the progress dialog when the host resumes, for example after the SDK or upgrade
		// activity closes.
		if(null != progressDialog && progressDialog.isShowing()){
			progressDialog.hide();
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
	/**
	 * The cast of the WifiManager needs mContext to be set. An empty string is returned when the
	 * platform reports no MAC.
	 */
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress() != null ? info.getMacAddress() : "";
	}
	
	/**
	 * @param requestSignContent  签名完整的请求信息
	 * @param signMsg	请求信息加签后的 签名信息 
	 */
	private void recvMerchantInfo(String requestSignContent , String signMsg){
		// The dialog is created once and reused for later payments.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
		}
		progressDialog.setMessage("正在启动安全支付插件...");
		progressDialog.show();
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.type = 2;
		// The SDK receives the signed content, then "&signMsg=", then the Base64 signature; for
		// example, content "a=1&b=2" with signature "XYZ" gives "a=1&b=2&signMsg=XYZ".
		orderInfo.signMsg = requestSignContent + "&signMsg=" + signMsg;
		Log.e("orderInfo", orderInfo.signMsg);

		startSdk(orderInfo);
	}


	@Override
	public void prepareStatus(int code, SdkMinRes.Body res) {
		// Only READY, FORCE_UPGRADE and NET_ERR are handled. Any other code reports nothing, and
		// the progress dialog stays up until onResume or onActivityResult hides it.
		switch (code) {
		case PayConfig.READY:
			Intent intent = new Intent();
			intent.setAction(PayConfig.ACTION_NAME);
			Bundle bundle = new Bundle();
			// Serialises the orderInfo field that startSdk set before it called checkPayTool.
			bundle.putString("first", Tools.toJson(orderInfo));
			bundle.putString("packageName", mContext.getPackageName());
			intent.putExtras(bundle);
			// The result reaches onActivityResult with PayConfig.REQUEST_CODE only if the host
			// Activity forwards its results to this plugin.
			mContext.startActivityForResult(intent, PayConfig.REQUEST_CODE);
			/*
			 *  完成支付事宜后，Activity会返回，在onActivityResult函数里面接收返回值。
			 */
			break;
		case PayConfig.FORCE_UPGRADE:
			/*
			 * 客户端SdkMin没有更新
			 */
			Intent intent2 = new Intent(mContext, UpgradeActivity.class);
			// The upgrade activity is started without a request code, and this path calls no
			// payResult.
			intent2.putExtra(UpgradeActivity.UPGRADE_ACTIVITY_URL, res.url);
			mContext.startActivity(intent2);
			break;
		case PayConfig.NET_ERR:
			payResult(1,"网络连接错误");
			break;
			
		}
	}

	/**
	 * Shows a modal message whose confirm button only closes the dialog.
	 */
	private void showDialog(String title, String content) {
		/*
		 * 展示错误信息
		 */
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext)
				.setTitle(title).setMessage(content)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		dialogBuilder.show();
	}

	public void startSdk(OrderInfo orderInfo) {

		this.orderInfo = orderInfo;
		/*
		 * 每笔交易使用new创建单独的PreparePay. mContext为调用的页面context.
		 */
		preparePay = new PreparePay(mContext, this, bDebug ? 1 : 0);
		preparePay.checkPayTool();
		// This install check runs after checkPayTool has started. When it fails, failure code 1 is
		// reported at once.
		if (!PreparePay.checkSdkInst(mContext)) {
			payResult(1,"请安装微博安全支付后再重试。");
		}

	}
}
