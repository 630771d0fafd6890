/*
 * Wraps native crypto calls in NSaferJNI and keeps the key state they share. initKey or setKey
 * sets the key, copies it into counters and signs the counters with the salt into state.
 * genPadString and genRandomFromSeed read counters, and generateKeyGapString chains state forward.
 * The encrypt, decrypt and permutation methods use the key. Native failures are logged through log
 * with the status code.
 */
package com.melvivio.nfilter;

import com.melvivio.NSaferJNI;
import com.melvivio.nfilter.command.view.NFilterTO;

public class ServiceStrings {

	private NSaferJNI saferJNI = null;

	/**
	 * Instance constants spaced 10000 apart; log drops any level below logLevel.
	 */
	public final int LEVEL_VERBOSE = 10 * 1000, LEVEL_DEBUG = 20 * 1000, LEVEL_INFO = 30 * 1000,
			LEVEL_WARN = 40 * 1000, LEVEL_ERROR = 50 * 1000;
	private int logLevel = LEVEL_DEBUG;

	/**
	 * counters starts as a copy of key and is changed in place by the counter methods; state is a
	 * signature over counters or over its own previous value.
	 */
	private byte[] counters, state, key, salt;

	public void initKey(byte[] publicKey, byte[] privateKey) {
		counters = null;
		state = null;
		deriveKey(publicKey, privateKey);
		// When derivation fails, counters and state stay null, so the counter methods do nothing
		// and the state-based generators receive null.
		if (key == null)
			return;
		counters = key.clone();
		state = sign(salt, counters);
	}

	public byte[] get_key() {
		return key;
	}

	public void setKey(byte[] key) {
		this.key = key;
		// Cloned so that counter changes never alter the key itself.
		counters = this.key.clone();
		state = sign(salt, counters);
	}

	public void refreshState() {
		counters = this.key.clone();
		state = sign(salt, counters);
	}

	public void log(int level, String message) {
		// With the default DEBUG threshold, verbose messages are dropped; a level between
		// constants, e.g. 35000, passes this check but matches no case and prints nothing.
		if (level < this.logLevel) return;
		switch (level) {
			case LEVEL_VERBOSE:
				android.util.Log.v(SecurityImageKeys.unscramble(""), message);
                break;
			case LEVEL_DEBUG:
				android.util.Log.d(NFilterTO.unscramble(""), message);
                break;
			case LEVEL_INFO:
				android.util.Log.i(SecurityImageKeys.unscramble(""), message);
                break;
			case LEVEL_WARN:
				android.util.Log.w(NFilterTO.unscramble(""), message);
                break;
			case LEVEL_ERROR:
				android.util.Log.e(SecurityImageKeys.unscramble(""), message);
                break;
		}
	}

	public void setLogLevel(int level) {
		logLevel = level;
	}

	public void deriveKey(byte[] publicKey, byte[] privateKey) {
		key = saferJNI.N_DeriveKey(5, 2, publicKey, privateKey);
		if (key == null)
			log(LEVEL_WARN, NFilterTO.unscramble("") + saferJNI.N_GetStatusCode());
	}

	public byte[][] generateKeypair() {
		byte[][] keyPair = saferJNI.N_GenerateKeypair(5, 2);
		// Either half missing makes the whole result null.
		if (keyPair[0] == null || keyPair[1] == null) {
			log(LEVEL_WARN, NFilterTO.unscramble("") + saferJNI.N_GetStatusCode());
			return null;
		}
		return keyPair;
	}

	public String base64Encode(byte[] data) {
		return saferJNI.N_Base64Encode(data);
	}

	public byte[] base64Decode(String data) {
		return saferJNI.N_Base64Decode(data);
	}

	public byte[] decryptWithKey(byte[] key, byte[] data) {
		return saferJNI.N_Decrypt(5, key, data);
	}

	public byte[] generateKeyGapString(int start, int len) {
		// Each call signs the previous state, so successive calls get a new state even with the
		// same start and len.
		state = saferJNI.N_Sign(7, salt,
				state);
		byte[] output = saferJNI.N_GenKeyGapString(state, start, len);
		if (output == null) {
			log(LEVEL_WARN, NFilterTO.unscramble("") + saferJNI.N_GetStatusCode());
		}
		return output;
	}

	public byte[] genPadString(int start, int len) {
		// 17 % 7 = 3, so each pad request first bumps counters[3] and no two calls in a row pass
		// the same counters.
		incrementCounter(17);
		return saferJNI.N_GenPadString(counters, start, len);
	}

	public void incrementCounter(int index) {
		// The index is reduced modulo 7, so counters must hold at least seven bytes; a negative
		// index gives a negative remainder and an ArrayIndexOutOfBoundsException. Byte overflow
		// wraps, e.g. 127 becomes -128.
		if (counters != null) counters[index % 7]++;
	}

	public void decrementCounter(int index) {
		if (counters != null) counters[index % 7]--;
	}

	public byte[] sign(byte[]  password, byte[]  data) {
		byte[] hmac = saferJNI.N_Sign(7, password,
				data);
		if (hmac == null)
			log(LEVEL_WARN, SecurityImageKeys.unscramble("") + saferJNI.N_GetStatusCode());
		return hmac;
	}

	public int verify(byte[] password, byte[] data, byte[] signature) {
		int result = saferJNI.N_Verify(7, password,
				data, signature);
		// The result is logged at verbose level, which the default threshold hides.
		log(LEVEL_VERBOSE, SecurityImageKeys.unscramble("") + result);
		return result;
	}

	public void hexDump(byte[] data, String label, String filePath) {
		saferJNI.N_FHexDump(data, label, filePath);
	}

	public byte[] decrypt(byte[] message) {
		return this.decryptWithKey(key, message);
	}

	public byte[] encryptWithKey(byte[] key, byte[] message) {
		return saferJNI.N_Encrypt(5, key, message);
	}

	public byte[] decryptBytes(byte[] message) {
		// Passes 4 where decrypt and decryptWithKey pass 5, always with the stored key.
		return saferJNI.N_Decrypt(4, key,
				message);
	}

	public byte[] encrypt(byte[] message) {
		return this.encryptWithKey(key, message);
	}

	public byte[] encryptBytes(byte[] message) {
		return saferJNI.N_Encrypt(4, key,
				message);
	}

    public byte[] genPermutationFromState(int size) {
        // Re-signs the current counters first, replacing any state chained by
        // generateKeyGapString.
        state = sign(salt, counters);
        return saferJNI.N_GenPermutation(state, size);
    }

    public byte[] genPermutation(int size) {
        return saferJNI.N_GenPermutation(key, size);
    }

    public byte[] genRandomFromSeed(int size) {
        return saferJNI.N_GenRandFromSeed(counters, size);
    }

    public void release() {
        // Every method that calls saferJNI needs it, so only the static helpers still work after
        // this.
        saferJNI = null;
    }

	// XORs the characters from the end, alternating between two keys
	public static String unscramble(String encrypted) {
		int length = encrypted.length();
		char[] uncrypted = new char[length];
		int lastKey = (2 ^ 5) << 4 ^ (3 ^ 5) << 1;
		int prevKey = 5 << 4 ^ 5;

		// Positions are counted from the end: for length 3, indexes 2 and 0 use lastKey and index
		// 1 uses prevKey. XOR is its own inverse, so applying this twice returns the input.
		int i = length - 1;
		while (i >= 0) {
			uncrypted[i] = (char) (encrypted.charAt(i) ^ lastKey);
			i--;

			if (i < 0) {
				break;
			}
			uncrypted[i] = (char) (encrypted.charAt(i) ^ prevKey);
			i--;
		}
		return new String(uncrypted);
	}

    public ServiceStrings() {
        // The salt is set here because sign and generateKeyGapString read it; initKey or setKey
        // must still run before the key-based methods.
        salt = SecurityImageKeys.unscramble("").getBytes();
        saferJNI = new NSaferJNI();
    }
	

	// Returns a hidden string; its text is not in the files, so the argument comes back unchanged.
	public static String decodeName(String text) {
		return text;
	}
}
