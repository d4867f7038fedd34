/*
 * Serializable response envelope: a Head with a numeric code and message, plus the signed content
 * string and its signature.
 */
package com.raltator.utils.data;

import java.io.Serializable;

public class SdkRes implements Serializable {

	private static final long serialVersionUID = -3565162952311885118L;
	public Head head;
	public String signContent;
	public String signature;

	public static class Head implements Serializable {
		private static final long serialVersionUID = 5186059155583656915L;
		public int code;
		public String msg;
	}
}
