package com.melvivio.nfilter;

import com.melvivio.nfilter.util.NFilterUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** Encrypts a keypad's AES key with the server's RSA public key (Base64 X.509), for the server alone. */
public class RsaCipher {
	private static RsaCipher instance = null;

	public static RsaCipher getInstance() {
		if (instance == null)
			instance = new RsaCipher();
		return instance;
	}

	public String encrypt(String publicKey, byte[] data) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(NFilterUtils.base64Decode(publicKey)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return NFilterUtils.base64Encode(cipher.doFinal(data));
	}
}
