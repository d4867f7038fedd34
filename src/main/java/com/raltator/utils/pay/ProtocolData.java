/*
 * Contract for signable data: give the content to sign and a key property, then accept the
 * resulting signature.
 */
package com.raltator.utils.pay;

public interface ProtocolData {

	public void addSign(String sign);

	public String getSignContent();

	public String getMD5KeyProperty();
}
