/*
 * Hex-encodes digests and bitwise-combines byte arrays to turn a key string into a masking value,
 * and wraps a JCE cipher for hex-in, hex-out encryption. In maskWithKey, the main path, the key is
 * hashed and XORed with itself. It is also split into nine 8-character chunks that are ANDed, ORed
 * and XORed together and hashed again. Both results are XORed with the value before a final hash.
 * Algorithm and transformation names are decoded at call time, and getInstance hands out one
 * shared instance until reset clears it.
 */
package com.melvivio.nfilter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

	private static CryptoHelper instance = null;

	public static CryptoHelper getInstance() {
		if (instance == null) {
			instance = new CryptoHelper();
		}
		return instance;
	}

	/**
	 * Clears the shared instance, so the next getInstance builds a new one; the object this is
	 * called on stays usable.
	 */
	public void reset() {
		instance = null;
	}

	/**
	 * Each pair of characters is read as one base-16 byte, e.g. "0aff" gives {10, -1}; an odd
	 * trailing character is dropped, and null or empty input gives null.
	 */
	public byte[] hexToBytes(String s) {
		if (s == null || s.length() == 0) {
			return null;
		}

		byte[] ret = new byte[s.length() / 2];
		for (int i = 0; i < ret.length; i++)
			ret[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);

		return ret;
	}

	public String hashStringHex(String string) {
		MessageDigest m = null;
		StringBuffer sb = null;
		try {
			// The digest name comes from StringDecoder here, while hashBytesHex takes its name
			// from ServiceStrings; the string is turned into bytes with the platform charset.
			m = MessageDigest.getInstance(StringDecoder.unscramble(""));
			m.update(string.getBytes());
			byte[] md = m.digest();
			sb = new StringBuffer();
			for (byte b : md) {
				// Adding 0x100 forces three hex digits so dropping the first keeps a leading zero:
				// byte 10 gives 266, "10a", then "0a"; byte -1 gives 255 + 256 = 511, "1ff", then
				// "ff".
				sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	public String hashBytesHex(byte[] bytes) {
		MessageDigest m = null;
		StringBuffer sb = null;
		try {
			m = MessageDigest.getInstance(ServiceStrings.unscramble(""));
			m.update(bytes);
			byte[] md = m.digest();
			sb = new StringBuffer();
			for (byte b : md) {
				sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * The result is as long as the shorter of the hex digest text and the key's bytes.
	 */
	private byte[] xorHashKey(String string) {
		return xorBytes(hashStringHex(string).getBytes(),
				string.getBytes());
	}

	/**
	 * Needs at least 72 characters for splitIntoChunks; the result is the ASCII hex text of the
	 * digest, two characters per digest byte.
	 */
	private byte[] deriveKeyBytes(String string) {
		String[] p = splitIntoChunks(string);
		String s0 = p[0];
		String s1 = p[1];
		String s2 = p[2];
		String s3 = p[3];
		String s4 = p[4];
		String s5 = p[5];
		String s6 = p[6];
		String s7 = p[7];
		String s8 = p[8];
		byte[] b = combineParts(new String[] { s0, s1, s2, s3, s4, s5, s6, s7,
				s8 });
		return hashBytesHex(b).getBytes();
	}

	public byte[]  combineParts(String[] p) {
		// ((p0 and p1) and (p2 and p3)) xor ((p4 or p5) or (p6 or p7))
		byte[] b01 = null;
		byte[] b23 = null;
		byte[] b45 = null;
		byte[] b67 = null;
		// Odd indexes fall to default because each case also consumes p[i + 1]; with 8-byte chunks
		// every intermediate array and the result are 8 bytes.
		for (int i = 0; i < p.length; i++) {
			switch (i) {
			case 0:
				b01 = andBytes(p[i].getBytes(), p[i + 1].getBytes()); break;
			case 2:
				b23 = andBytes(p[i].getBytes(), p[i + 1].getBytes()); break;
			case 4:
				b45 = orBytes(p[i].getBytes(), p[i + 1].getBytes()); break;
			case 6:
				b67 = orBytes(p[i].getBytes(), p[i + 1].getBytes()); break;
			default:
				break;
			}
		}
		return xorBytes(andBytes(b01, b23), orBytes(b45, b67));
	}

	public byte[] andBytes(byte[] temp1, byte[] temp2) {
		// Sized to the longer input but filled only up to the shorter, so the tail is zero, e.g.
		// {0x0f, 0x33} AND {0xff} gives {0x0f, 0}.
		byte[] result = new byte[temp1.length < temp2.length ? temp2.length
				: temp1.length];

		for (int i = 0, j = 0; i < temp1.length && j < temp2.length; i++, j++) {
			result[j] = (byte) (temp1[i] & temp2[j]);
		}
		
		return result;
	}

	public byte[] xorBytes(byte[] temp1, byte[] temp2) {
		// Unlike andBytes and orBytes, sized to the shorter input, so nothing past the shorter
		// length is kept.
		byte[] result = new byte[temp1.length > temp2.length ? temp2.length
				: temp1.length];
		for (int i = 0, j = 0; i < temp1.length && j < temp2.length; i++, j++) {
			result[j] = (byte) (temp1[i] ^ temp2[j]);
		}
		return result;
	}

	public byte[] orBytes(byte[] temp1, byte[] temp2) {

		// As in andBytes, bytes past the shorter input stay zero rather than taking the longer
		// input's value.
		byte[] result = new byte[temp1.length < temp2.length ? temp2.length
				: temp1.length];
		for (int i = 0, j = 0; i < temp1.length && j < temp2.length; i++, j++) {
			result[j] = (byte) (temp1[i] | temp2[j]);
		}

		return result;
	}

	public String[] splitIntoChunks(String string) {
		String[] chunks = new String[9];
		String s = string;
		for (int i = 0; i < chunks.length; i++) {
			// Each pass takes eight characters; a string under 72 characters throws
			// StringIndexOutOfBoundsException, and anything past the 72nd is ignored.
			chunks[i] = s.substring(0, 8);
			s = s.substring(8);
		}
		return chunks;
	}

	public String maskWithKey(String value, String key) {
		// Each xorBytes trims to the shorter side, so the masked bytes are no longer than the
		// value, the key or the derived key text; the final hash fixes the length of the returned
		// hex.
		key = hashBytesHex(xorBytes(xorBytes(xorHashKey(key),
				deriveKeyBytes(key)), value.getBytes()));
		return key;
	}

	public String encryptHex(byte[] keyBytes, byte[] bytesToEncrypt) throws Exception {
        SecretKeySpec k =
                new SecretKeySpec(keyBytes, ServiceStrings.unscramble(""));

        // create cipher
        final Cipher c = Cipher.getInstance(
                StringDecoder.unscramble(""));
        c.init(Cipher.ENCRYPT_MODE, k);
        // The output is hex text, the form decryptHex expects as its input.
        return toHex(c.doFinal(bytesToEncrypt));
    }

	public String toHex(byte[] buf) {
        if (buf == null || buf.length == 0) {
            return null;
        }

        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            String s = StringDecoder.unscramble("") + Integer.toHexString(0xFF & buf[i]);
            // Only the last two characters of each piece are kept, giving two characters per byte.
            result.append(s.substring(s.length() - 2));
        }
        return result.toString();
	}

	public String decryptHex(byte[] keyBytes,
            byte[] bytesTodecrypt) throws Exception {

        SecretKeySpec k =
                new SecretKeySpec(keyBytes, StringDecoder.unscramble(""));

        // create cipher
        final Cipher c = Cipher.getInstance(ServiceStrings.unscramble(""));
        c.init(Cipher.DECRYPT_MODE, k);

        // The ciphertext arrives as bytes of hex text, so it is turned back into a String and
        // parsed with hexToBytes before decryption; the plaintext is decoded with the platform
        // charset.
        final byte[] decryptWithKey = c.doFinal(hexToBytes(new String(bytesTodecrypt)));
        return new String(decryptWithKey);
    }
}
