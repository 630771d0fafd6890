package com.melvivio;

import java.io.FileWriter;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the native library behind NSaferJNI, which can't be had: a small working
 * replacement in plain Java. Key pairs are EC P-256 (public X.509, private PKCS#8 encoded),
 * DeriveKey is ECDH (the 32-byte shared secret), Sign is HMAC-SHA256 with the password as key,
 * Verify gives 1 for a matching signature and 0 otherwise. Encrypt is AES-CTR under SHA-256 of
 * the key from a zero counter: callers take the output byte by byte, so byte i of the output
 * depends only on byte i of the input and the key. The Gen* calls draw from SHA-256(seed || counter),
 * so the same seed gives the same output. The algorithm ids are accepted and not told apart.
 * Failures return null (or -1) and set the code that N_GetStatusCode gives back.
 */
public class NSaferJNI {
	public static final int ERR_ARGUMENT = -1, ERR_CRYPTO = -2, ERR_IO = -3;
	private int status = 0;

	private <T> T fail(int code) {
		status = code;
		return null;
	}

	public int N_GetStatusCode() {
		return status;
	}

	public byte[][] N_GenerateKeypair(int alg, int curve) {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
			g.initialize(new ECGenParameterSpec("secp256r1"));
			KeyPair kp = g.generateKeyPair();
			return new byte[][] { kp.getPublic().getEncoded(), kp.getPrivate().getEncoded() };
		} catch (Exception e) {
			status = ERR_CRYPTO;
			return new byte[2][];
		}
	}

	public byte[] N_DeriveKey(int alg, int curve, byte[] publickey, byte[] privatekey) {
		if (publickey == null || privatekey == null) return fail(ERR_ARGUMENT);
		try {
			KeyFactory f = KeyFactory.getInstance("EC");
			KeyAgreement ka = KeyAgreement.getInstance("ECDH");
			ka.init(f.generatePrivate(new PKCS8EncodedKeySpec(privatekey)));
			ka.doPhase(f.generatePublic(new X509EncodedKeySpec(publickey)), true);
			return ka.generateSecret();
		} catch (Exception e) {
			return fail(ERR_CRYPTO);
		}
	}

	public byte[] N_Sign(int alg, byte[] password, byte[] data) {
		if (password == null || data == null) return fail(ERR_ARGUMENT);
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			// HMAC pads its key with zeros, so an empty password is the same key as one zero byte.
			mac.init(new SecretKeySpec(password.length == 0 ? new byte[1] : password, "HmacSHA256"));
			return mac.doFinal(data);
		} catch (Exception e) {
			return fail(ERR_CRYPTO);
		}
	}

	public int N_Verify(int alg, byte[] password, byte[] data, byte[] signature) {
		byte[] expected = signature == null ? fail(ERR_ARGUMENT) : N_Sign(alg, password, data);
		if (expected == null) return -1;
		return MessageDigest.isEqual(expected, signature) ? 1 : 0;
	}

	public byte[] N_Encrypt(int alg, byte[] key, byte[] data) {
		return crypt(Cipher.ENCRYPT_MODE, key, data);
	}

	public byte[] N_Decrypt(int alg, byte[] key, byte[] data) {
		return crypt(Cipher.DECRYPT_MODE, key, data);
	}

	private byte[] crypt(int mode, byte[] key, byte[] data) {
		if (key == null || data == null) return fail(ERR_ARGUMENT);
		try {
			Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
			c.init(mode, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES"),
					new IvParameterSpec(new byte[16]));
			return c.doFinal(data);
		} catch (Exception e) {
			return fail(ERR_CRYPTO);
		}
	}

	public String N_Base64Encode(byte[] data) {
		return data == null ? fail(ERR_ARGUMENT) : Base64.getEncoder().encodeToString(data);
	}

	public byte[] N_Base64Decode(String data) {
		try {
			return Base64.getMimeDecoder().decode(data);
		} catch (RuntimeException e) {
			return fail(ERR_ARGUMENT);
		}
	}

	/** Bytes from SHA-256(seed || counter), counter a 4-byte big-endian block number. */
	public byte[] N_GenRandFromSeed(byte[] seed, int num) {
		if (seed == null || num < 0) return fail(ERR_ARGUMENT);
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] out = new byte[num];
			for (int i = 0, block = 0; i < num; block++) {
				md.update(seed);
				byte[] h = md.digest(new byte[] { (byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block });
				for (int j = 0; j < h.length && i < num; j++) out[i++] = h[j];
			}
			return out;
		} catch (Exception e) {
			return fail(ERR_CRYPTO);
		}
	}

	/** The values 0..numObject-1 (at most 256), each once, in an order fixed by the seed. */
	public byte[] N_GenPermutation(byte[] seed, int numObject) {
		if (numObject < 0 || numObject > 256) return fail(ERR_ARGUMENT);
		byte[] r = N_GenRandFromSeed(seed, numObject * 4);
		if (r == null) return null;
		byte[] perm = new byte[numObject];
		for (int i = 0; i < numObject; i++) perm[i] = (byte) i;
		for (int i = numObject - 1; i > 0; i--) {
			int j = (int) (((r[4 * i] & 0xFFL) << 24 | (r[4 * i + 1] & 0xFF) << 16 | (r[4 * i + 2] & 0xFF) << 8 | (r[4 * i + 3] & 0xFF)) % (i + 1));
			byte t = perm[i];
			perm[i] = perm[j];
			perm[j] = t;
		}
		return perm;
	}

	/**
	 * A pad length from numObject to maxPadSize, then numObject distinct slots below it for the
	 * real bytes.
	 */
	public byte[] N_GenPadString(byte[] seed, int numObject, int maxPadSize) {
		if (numObject < 1 || maxPadSize < numObject || maxPadSize > 255) return fail(ERR_ARGUMENT);
		byte[] r = N_GenRandFromSeed(seed, 1);
		if (r == null) return null;
		int length = numObject + (r[0] & 0xFF) % (maxPadSize - numObject + 1);
		byte[] slots = N_GenPermutation(seed, length);
		byte[] out = new byte[numObject + 1];
		out[0] = (byte) length;
		System.arraycopy(slots, 0, out, 1, numObject);
		return out;
	}

	/** numObject + 1 distinct gap positions from 0..numGap. */
	public byte[] N_GenKeyGapString(byte[] seed, int numObject, int numGap) {
		if (numObject < 0 || numGap < numObject) return fail(ERR_ARGUMENT);
		byte[] perm = N_GenPermutation(seed, numGap + 1);
		return perm == null ? null : java.util.Arrays.copyOf(perm, numObject + 1);
	}

	/** Appends DispStr and a hex dump of Data, 16 bytes a line, to the file FilePath. */
	public void N_FHexDump(byte[] Data, String DispStr, String FilePath) {
		if (Data == null || FilePath == null) {
			status = ERR_ARGUMENT;
			return;
		}
		StringBuilder sb = new StringBuilder(DispStr == null ? "" : DispStr).append('\n');
		for (int i = 0; i < Data.length; i++)
			sb.append(String.format("%02X", Data[i])).append(i % 16 == 15 || i == Data.length - 1 ? '\n' : ' ');
		try (FileWriter w = new FileWriter(FilePath, true)) {
			w.write(sb.toString());
		} catch (IOException e) {
			status = ERR_IO;
		}
	}
}
