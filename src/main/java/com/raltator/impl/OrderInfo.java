/*
 * Serializable order record whose public fields are set and read directly; amounts, fee and server
 * time are held as strings, and only type is numeric.
 */
package com.raltator.impl;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 8716099653368912001L;
	public String memberId;
	public String bizId;			   //业务信息
	public int type;
	public String amount;
	public String productName;         //商品名称
	public String fee;
	public String payeeMemberId;
	public String merchantName;        //商户名称
	public String signMsg;             //签名信息
	
	public String orderAmount;
	public String serverTimeInMills;
}
