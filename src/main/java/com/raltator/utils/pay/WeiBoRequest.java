/*
 * Holds the order fields of a payment request and builds from them the string that is signed.
 * Values are only set, never read back except in getSignContent, which joins the non-null fields
 * in a fixed order; the same order must be used wherever the signature is checked, or verification
 * fails.
 */
package com.raltator.utils.pay;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;

/**
 * Jackson reads the private fields directly, since the class has setters but no getters.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class WeiBoRequest implements Serializable {

	private static final long serialVersionUID = -4187232398717463591L;
	private String inputCharset;
	private String bgUrl;
	private String version;
	private String language;
	private String signType;
	private String payType;
	private String preauthFlag;
	private String expiredTime;
	private String merchantAcctId;
	private String pid;
	private String orderId;
	private String orderAmount;
	private String merchantIdentityType;
	private String merchantIdentity;
	private String orderTime;
	private String redoFlag;
	private String productName;
	private String productNum;
	private String productId;
	private String productDesc;
	private String deviceId;
	private String ext1;
	private String ext2;

	public void setInputCharset(String inputCharset) {
		this.inputCharset = inputCharset;
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPreauthFlag(String preauthFlag) {
		this.preauthFlag = preauthFlag;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setMerchantAcctId(String merchantAcctId) {
		this.merchantAcctId = merchantAcctId;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setMerchantIdentityType(String merchantIdentityType) {
		this.merchantIdentityType = merchantIdentityType;
	}

	public void setMerchantIdentity(String merchantIdentity) {
		this.merchantIdentity = merchantIdentity;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setRedoFlag(String redoFlag) {
		this.redoFlag = redoFlag;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	/**
	 * 已设置的字段按固定顺序拼成 name=value&name=value
	 */
	public String getSignContent() {
		// The order of this table is the order of the signed string; moving a row changes every
		// signature.
		String[][] pairs = {
				{ "inputCharset", inputCharset },
				{ "bgUrl", bgUrl },
				{ "version", version },
				{ "language", language },
				{ "signType", signType },
				{ "payType", payType },
				{ "preauthFlag", preauthFlag },
				{ "expiredTime", expiredTime },
				{ "merchantAcctId", merchantAcctId },
				{ "pid", pid },
				{ "orderId", orderId },
				{ "orderAmount", orderAmount },
				{ "merchantIdentityType", merchantIdentityType },
				{ "merchantIdentity", merchantIdentity },
				{ "orderTime", orderTime },
				{ "redoFlag", redoFlag },
				{ "productName", productName },
				{ "productNum", productNum },
				{ "productId", productId },
				{ "productDesc", productDesc },
				{ "deviceId", deviceId },
				{ "ext1", ext1 },
				{ "ext2", ext2 }
		};
		StringBuilder content = new StringBuilder();
		for (String[] pair : pairs) {
			// Null fields are left out entirely, but an empty string is kept and gives name= with
			// nothing after it.
			if (pair[1] != null) {
				// The ampersand goes only between pairs, never first or last. Example: only
				// orderId "1" and orderAmount "600" set gives orderId=1&orderAmount=600.
				if (content.length() > 0) {
					content.append('&');
				}
				// Values are appended as they are, without escaping.
				content.append(pair[0]).append('=').append(pair[1]);
			}
		}
		return content.toString();
	}
}
