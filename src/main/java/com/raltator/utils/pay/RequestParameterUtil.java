/*
 * Checks an RSA signature made with SHA1.
 */
package com.raltator.utils.pay;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RequestParameterUtil {

	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * 用公钥校验签名
	 */
	public static boolean checkSign(String content, String signature, String publicKey) {
		// The public key is Base64 of an X.509 encoding, the signature is Base64 too, and the
		// content is signed as UTF-8 bytes. Any failure, such as bad Base64, a bad key or a wrong
		// signature, ends as false, so callers cannot tell them apart.
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
			Signature signer = Signature.getInstance(SIGN_ALGORITHMS);
			signer.initVerify(pubKey);
			signer.update(content.getBytes("utf-8"));
			return signer.verify(Base64.decode(signature));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
