/*
 * Derives a key string from a public key and a partner code, and encrypts and decrypts data with a
 * cipher whose name decodeString builds at runtime. getAESKey drives the derivation: splitPubKey
 * feeds generatorNFilterSecretCode, whose byte-wise AND, OR and XOR result is hashed and XORed
 * with the hashed key and the code. Ciphertext travels as hex text, written by byteArrayToHex in
 * encrypt and read back by hexToByteArray in decrypt.
 */
package com.melvivio.nfilter.util;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class NFAESEncryptor {

	// Table used by decodeString to rebuild the obfuscated strings
	private static final byte[] ENCODED = { 125, -51, -83, 54, 9, 15, -4, -14 };
	private static int SEED = 47;

	private static NFAESEncryptor instance = null;

	/**
	 * Created lazily on first call and then shared by every caller.
	 */
	public static NFAESEncryptor getInstance() {
		if (instance == null) {
			instance = new NFAESEncryptor();
		}

		return instance;
	}

	public byte[] XorCalculator(byte[] a, byte[] b) {
		// The result has the shorter input's length, so trailing bytes of the longer input are
		// dropped.
		byte[] result = new byte[a.length > b.length ? b.length : a.length];

		for (int i = 0; i < a.length && i < b.length; i++) {
			int xor = a[i] ^ b[i];
			byte xorByte = (byte) xor;
			result[i] = xorByte;
		}

		return result;
	}

	public byte[] AndCalculator(byte[] a, byte[] b) {
		// The result is sized to the longer input, but the loop stops at the shorter one, so the
		// extra bytes stay zero. For example, inputs of 8 and 12 bytes give 12 bytes whose last 4
		// are 0. OrCalculator below works the same way.
		byte[] result = new byte[a.length < b.length ? b.length : a.length];

		for (int i = 0; i < a.length && i < b.length; i++) {
			int and = a[i] & b[i];
			byte xorByte = (byte) and;
			result[i] = xorByte;
		}

		return result;
	}

	public byte[] OrCalculator(byte[] a, byte[] b) {
		byte[] result = new byte[a.length < b.length ? b.length : a.length];

		for (int i = 0; i < a.length && i < b.length; i++) {
			int or = a[i] | b[i];
			byte xorByte = (byte) or;
			result[i] = xorByte;
		}

		return result;
	}

	public String generatorMD5(byte[] data) {
		StringBuffer buffer = null;

		try {
			MessageDigest md = MessageDigest.getInstance(decodeString(0, 0, 29).intern());
			md.update(data);
			byte[] mdData = md.digest();
			buffer = new StringBuffer();
			for (int i = 0; i < mdData.length; i++) {
				// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so
				// each byte yields exactly two lowercase digits. For example, 0x0a becomes 266,
				// then "10a", then "0a".
				buffer.append(Integer.toString((mdData[i] & 0xff) + 0x100, 16).substring(1));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return buffer.toString();
	}

	public String generatorMD5(String data) {
		StringBuffer buffer = null;
		try {
			MessageDigest md = MessageDigest.getInstance(decodeString(0, 0, 29).intern());
			// Hashes the string's bytes in the platform default charset.
			md.update(data.getBytes());
			byte[] mdData = md.digest();
			buffer = new StringBuffer();
			for (int i = 0; i < mdData.length; i++) {
				buffer.append(Integer.toString((mdData[i] & 0xff) + 0x100, 16).substring(1));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return buffer.toString();
	}

	public String[] splitPubKey(String pubKey) {
		// Needs at least 72 characters, cut into nine 8-character pieces. Shorter input makes
		// substring throw StringIndexOutOfBoundsException, and characters past 72 are ignored.
		String[] splitPubKey = new String[9];
		String copyString = pubKey;

		for (int index = 0; index < splitPubKey.length; index++) {
			splitPubKey[index] = copyString.substring(0, 8);
			copyString = copyString.substring(8);
		}

		return splitPubKey;
	}

	public byte[] generatorNFilterSecretCode(String[] splitPubKey) {
		byte[] and1 = null;
		byte[] and2 = null;
		byte[] or1 = null;
		byte[] or2 = null;

		// Only indexes 0, 2, 4 and 6 do work, each pairing its piece with the next one. Pieces 0
		// to 7 are used and piece 8 is not.
		for (int index = 0; index < splitPubKey.length; index++) {
			switch (index) {
				case 0 :
					and1 = AndCalculator(splitPubKey[index].getBytes(), splitPubKey[index + 1].getBytes());
				break;
				case 2 :
					and2 = AndCalculator(splitPubKey[index].getBytes(), splitPubKey[index + 1].getBytes());
				break;
				case 4 :
					or1 = OrCalculator(splitPubKey[index].getBytes(), splitPubKey[index + 1].getBytes());
				break;
				case 6 :
					or2 = OrCalculator(splitPubKey[index].getBytes(), splitPubKey[index + 1].getBytes());
				break;
			}
		}

		// For ASCII pieces every partial result is 8 bytes, so the final XOR is 8 bytes as well.
		byte[] andConcat = AndCalculator(and1, and2);
		byte[] orConcat = OrCalculator(or1, or2);
		byte[] newSecretCode = XorCalculator(andConcat, orConcat);

		return newSecretCode;
	}

	public String getAESKey(String CoWorkerCode, String pubKey) {
		byte[] hashPublickey = generatorMD5(pubKey).getBytes();

		// Each XOR truncates to the shorter operand, so xor3 is no longer than the CoWorkerCode
		// bytes. For example, a 10-byte code leaves xor3 at most 10 bytes before the final hash.
		byte[] xor1 = XorCalculator(hashPublickey, pubKey.getBytes());

		byte[] newSecretCode = generatorNFilterSecretCode(splitPubKey(pubKey));
		byte[] newSecretKey = generatorMD5(newSecretCode).getBytes();

		byte[] xor2 = XorCalculator(xor1, newSecretKey);
		byte[] xor3 = XorCalculator(xor2, CoWorkerCode.getBytes());

		return generatorMD5(xor3);
	}

	public byte[] hexToByteArray(String hex) {
		if (hex == null || hex.length() == 0) {
			return null;
		}

		// For an odd length the last character is ignored; a non-hex pair makes parseInt throw
		// NumberFormatException. For example, "0aff" gives {10, -1}.
		byte[] byteArray = new byte[hex.length() / 2];

		for (int i = 0; i < byteArray.length; i++) {
			byteArray[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}

		return byteArray;
	}

	public String byteArrayToHex(byte[] ba) {
		if (ba == null || ba.length == 0) {
			return null;
		}

		StringBuffer sb = new StringBuffer(ba.length * 2);

		for (int x = 0; x < ba.length; x++) {
			String hex = new StringBuilder(decodeString(0, 1, 0).intern()).append(Integer.toHexString(0xFF & ba[x])).toString();
			// Keeps only the last two characters, which for a two-digit value is exactly that
			// byte's hex.
			sb.append(hex.substring(hex.length() - 2));
		}

		return sb.toString();
	}

	public String encrypt(byte[] SecretKey, byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeyspec = new SecretKeySpec(SecretKey, decodeString(SEED & 1, (SEED & 1) - 1, (SEED & 1) - 1 | 17).intern());
		Cipher cipher = Cipher.getInstance(decodeString(SEED & 1, (SEED & 1) - 1, (SEED & 1) - 1 | 17).intern());
		cipher.init(Cipher.ENCRYPT_MODE, skeyspec);

		byte[] encryptedText = cipher.doFinal(data);

		// Zeroes the caller's plaintext array after encryption, so the caller cannot reuse data
		// after this call.
		for (int index = 0; index < data.length; index++) {
			data[index] = 0x00;
		}

		String encrypt = byteArrayToHex(encryptedText);

		return encrypt;
	}

	public String decrypt(byte[] SecretKey, byte[] encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeyspec = new SecretKeySpec(SecretKey, decodeString(SEED & 1, (SEED & 1) - 1, (SEED & 1) - 1 | 17).intern());
		Cipher cipher = Cipher.getInstance(decodeString(SEED & 1, (SEED & 1) - 1, (SEED & 1) - 1 | 17).intern());
		cipher.init(Cipher.DECRYPT_MODE, skeyspec);

		// encrypted holds the bytes of hex text. They are turned into a String with the default
		// charset and hex-decoded, and the plaintext is decoded with the default charset too.
		byte[] decrypted = cipher.doFinal(hexToByteArray(new String(encrypted)));
		String result = new String(decrypted);

		return result;
	}

	private static String decodeString(int off, int len, int pos) {
		// Builds 3 - 2*len bytes: the first is pos + 48, and each next one subtracts the next
		// ENCODED entry, starting at index off*2 + 4. new String(bytes, 0) sets each char's high
		// byte to zero.
		byte[] bytes = new byte[3 - len * 2];
		int index = off * 2 + 4;
		int i = 0, j = bytes.length - 1;
		int s = pos + 48;

		while (true) {
			bytes[i] = (byte) s;
			if (i++ == j) return new String(bytes, 0);
			byte a = ENCODED[index++];
			s += -a;
		}
	}
}
