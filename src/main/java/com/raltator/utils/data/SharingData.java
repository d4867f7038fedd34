/*
 * Serializable list of sharing entries; each Body carries identity type, identity, amount, fee
 * percent, memo and type, with amount and percent held as strings.
 */
package com.raltator.utils.data;

import java.io.Serializable;
import java.util.ArrayList;

public class SharingData implements Serializable {

	private static final long serialVersionUID = 9197050700240169493L;
	public ArrayList<Body> sharingData;

	public static class Body implements Serializable {
		private static final long serialVersionUID = 2127826242887867151L;
		public String sharingIdentityType;
		public String sharingIdentity;
		public String sharingAmount;
		public String sharingFeePercent;
		public String sharingMemo;
		public String sharingType;
	}

}
