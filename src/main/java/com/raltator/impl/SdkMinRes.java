/*
 * Answer to the least-version query: head holds the result code, where PreparePay accepts only
 * 100000, and body holds the least version code and the package URL.
 */
package com.raltator.impl;

import com.raltator.utils.data.SdkRes;

import java.io.Serializable;

public class SdkMinRes implements Serializable {

	private static final long serialVersionUID = 2871546830315472301L;
	public SdkRes.Head head;
	public Body body;

	public static class Body implements Serializable {
		private static final long serialVersionUID = -6310498870925563742L;
		public int versionCode;			//安全支付最低版本号
		public String url;				//新版安装包地址
	}
}
