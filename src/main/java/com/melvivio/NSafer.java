/*
 * Wraps a native crypto helper behind instance methods for key-pair generation, key derivation,
 * signing, verification, encryption, Base64 and hex dumps, most passing fixed numeric selectors to
 * the matching N_ call and logging a failure with the native status code. DeriveKey stores its
 * result in secureKey, which the one-argument encrypt and decrypt and GenPermutation read.
 * NF_DeriveZ and setSeed then copy that key into seed and sign it with the built-in password into
 * signedSeed. The other Gen* methods feed seed or signedSeed to native generators, so one of those
 * two must run first. Messages pass through LOG, which filters them against logLevel.
 */
package com.melvivio;

import android.util.Log;

public class NSafer {
	/**
	 * Levels are 10000 apart and rise with severity; LOG compares a message level numerically
	 * against logLevel.
	 */
	public final int FATAL = 50000;
	public final int ERROR = 40000;
	public final int WARN = 30000;
	public final int INFO = 20000;
	public final int DEBUG = 10000;
	/**
	 * The default threshold of INFO drops DEBUG messages until setLogLevel lowers it.
	 */
	private int logLevel = INFO;

	private NSaferJNI jni = null;
	/**
	 * Set by DeriveKey or setSeed; it stays null until one of them runs.
	 */
	private byte[] secureKey;

	/**
	 * A cloned working copy of secureKey that IncrSeed and DecrSeed change in place, so those
	 * changes never reach secureKey.
	 */
	private byte[] seed = null;
	/**
	 * Signature of seed made with password; GenKeyGapString replaces it with a signature of its
	 * previous value.
	 */
	private byte[] signedSeed = null;
    /**
     * Fixed signing password for seed, built once per instance by decodeString and converted with
     * the platform charset.
     */
    private byte[] password = NSafer.decodeString(164, NSafer.table[29], NSafer.table[31]).getBytes();

	public NSafer() {
		jni = new NSaferJNI();
	}

	public byte[][] GenerateKeypair() {

		byte[][] keypair;
		keypair = jni.N_GenerateKeypair(5, 2);
		// Both elements must be present; if either is null the status code is logged and the
		// caller gets null, not a partial pair.
		if ((keypair[0] == null) || (keypair[1] == null)) {
            int i = NSafer.table[9];
            int j = NSafer.table[2] + 1;
            LOG(ERROR, new StringBuilder(decodeString(i, j, j | 0x14)).append(jni.N_GetStatusCode()).toString());
			return null;
		}

		return keypair;
	}

	public void DeriveKey(byte[] publickey, byte[] privatekey) {

		// On failure secureKey becomes null and this only logs. The one-argument encrypt and
		// decrypt rely on a non-null key.
		secureKey = jni.N_DeriveKey(5, 2, publickey, privatekey);

		if (secureKey == null) {
            int i = -NSafer.table[3];
            int j = -NSafer.table[60];
            int k = NSafer.key | 0x24;
            LOG(ERROR, new StringBuilder(decodeString(i, j, k)).append(jni.N_GetStatusCode()).toString());
			return;
		}

	}

	/**
	 * A null signature is logged but still returned, so NF_DeriveZ and setSeed can leave
	 * signedSeed null.
	 */
	public byte[] Sign(byte[] password, byte[] data) {

        byte[] signed = jni.N_Sign(7, password, data);

		if (signed == null) {
            int i = 113;
            int j = NSafer.key | 0x24;
            LOG(ERROR, new StringBuilder(decodeString(i, NSafer.key + 5, j)).append(jni.N_GetStatusCode()).toString());
        }

		return signed;

	}

	public int Verify(byte[] password, byte[] publickey, byte[] signature) {

		// The raw native result is logged at DEBUG and returned unchanged; its meaning comes from
		// the native layer.
		int result = jni.N_Verify(7, password, publickey, signature);
        int i = NSafer.table[24];
        LOG(DEBUG, new StringBuilder(decodeString(i, i & 0x22, -NSafer.table[54])).append(result).toString());

		return result;

	}

	public byte[] encrypt(byte[] securekey, byte[] srcdata) {

		// The key is not checked here; the one-argument overloads pass secureKey through even when
		// it is null.
		return jni.N_Encrypt(5, securekey, srcdata);

	}

	public byte[] encrypt(byte[] srcdata) {

		return encrypt(secureKey, srcdata);

	}

	public byte[] decrypt(byte[] securekey, byte[] encdata) {

		return jni.N_Decrypt(5, securekey, encdata);

	}

	public byte[] decrypt(byte[] encdata) {

		return decrypt(secureKey, encdata);

	}

	public byte[] getSecureKey() {

		// Returns the field's own array, so a caller that changes it also changes the key later
		// used by encrypt and decrypt.
		return secureKey;

	}

	public byte[] Base64Decode(String StrData) {
		return jni.N_Base64Decode(StrData);
	}

	public String Base64Encode(byte[] ByteData) {

		return jni.N_Base64Encode(ByteData);

	}

	public void FHexDump(byte[] Data, String DispStr, String FilePath) {

		jni.N_FHexDump(Data, DispStr, FilePath);

	}

	public void LOG(int level, String s) {
		// With the default INFO, a DEBUG call is dropped because 10000 < 20000.
		if (level < logLevel)
			return;

		// The Android log priority follows the message level. A level outside the five
		// constants logs nothing.
		switch (level) {
		// Each level logs one Android priority below its name: FATAL uses Log.e, ERROR Log.w, and
		// so on down to DEBUG on Log.v.
		case FATAL:
            int i = NSafer.table[31];
			Log.e(decodeString(142, i, i | 0x1e), s);
			break;
		case ERROR:
            int j = NSafer.table[31];
			Log.w(decodeString(142, j, j | 0x1e), s);
			break;
		case WARN:
            int k = NSafer.table[31];
			Log.i(decodeString(142, k, k | 0x1e), s);
			break;
		case INFO:
            int l = NSafer.table[31];
			Log.d(decodeString(142, l, l | 0x1e), s);
			break;
		case DEBUG:
            int m = NSafer.table[31];
            Log.v(decodeString(142, m, m | 0x1e), s);
            break;
		default:
			break;
		}

	}

	/**
	 * Any int is accepted; FATAL + 1 silences every message, and 0 lets all five levels through.
	 */
	public void setLogLevel(int level) {
		logLevel = level;
	}

	public void NF_DeriveZ(byte[] publickey, byte[] privatekey) {

		// Clearing both first means a failed derivation leaves them null rather than holding
		// values from an earlier key.
		seed = null;
		signedSeed = null;

		DeriveKey(publickey, privatekey);
		if (secureKey == null)
			return;

        this.seed = this.secureKey.clone();
        this.signedSeed = this.Sign(this.password,
				this.seed);

	}

	public byte[] GenPermutation(int numObject) {

		// Uses secureKey directly, so IncrSeed and DecrSeed do not affect this permutation.
		return jni.N_GenPermutation(secureKey, numObject);

	}

	public byte[] GenPermutationChar(int numObject) {

		// Re-signs the current seed on each call, so after IncrSeed or DecrSeed the permutation
		// input changes.
		signedSeed = Sign(password, seed);

		return jni.N_GenPermutation(signedSeed, numObject);

	}

	public byte[] GenRandFromSeed(int num) {

		return jni.N_GenRandFromSeed(seed, num);

	}

	public byte[] GenPadString(int numObject, int maxPadSize) {
		// 17 % 7 = 3, so each call bumps seed[3] before generating, and two calls in a row get
		// different seeds.
		IncrSeed(17);
		return jni.N_GenPadString(seed, numObject, maxPadSize);

	}

	public byte[] GenKeyGapString(int numObject, int numGap) {

		// Signs the previous signedSeed rather than seed, making a chain. This direct native call
		// is not logged if it fails.
		signedSeed = jni.N_Sign(7, password, signedSeed);

        byte[] gap = jni.N_GenKeyGapString(signedSeed, numObject, numGap);
		if (gap == null) {
            int i = NSafer.table[25];
			LOG(ERROR, new StringBuilder(decodeString(148, i, i | 0x14)).append(jni.N_GetStatusCode()).toString());
		}

		return gap;

	}

	public void IncrSeed(int num) {
		// Does nothing when no seed exists yet.
		if (seed == null)
			return;

		// num must be non-negative and seed at least 7 bytes long: Java's % keeps the sign, so -1
		// % 7 is -1, and index 3 for num 10. The byte wraps, so 127 + 1 becomes -128.
		int seedMod = num % 7;
		seed[seedMod] = (byte)(seed[seedMod] + 1);

	}

	public void DecrSeed(int num) {
		if (seed == null)
			return;

		int seedMod = num % 7;
		seed[seedMod] = (byte)(seed[seedMod] - 1);

	}

	public void setSeed(byte[] b) {
		// b itself becomes secureKey while seed gets a clone; a null b throws when clone is
		// called.
		secureKey = b;
		this.seed = secureKey.clone();
		this.signedSeed = Sign(password, seed);
	}

    private static final byte table[] = {29, -20, 33, -39, -20, -15, -6, 15, -15, 73, -78, 81, -82, -7, 17, -12, 1, 4, -10,
            4, -22, 87, -67, -22, -1, 10, 1, -11, -8, 9, 4, 0, -21, 9, -8, -1, 76, -84, 11, -16, -4, 7, -10, 56, 3, -10,
            -5, 74, -86, 3, 77, -48, -19, 25, -35, -15, 7, -15, 15, 24, -28, -22, 87, -15, 11, -53, -35, 17, -21, -3, 0,
            81, -69, -14, 9, -3, 41, 24, 3, -10, -5, 74, -86, 3, 77, -48, -19, 22, -32, -11, 7, -15, 15, -21, 13, 24,
            -28, -22, 7, 13, -10, -11, 80, -15, 11, -53, -35, 17, -21, -3, 0, 81, -69, -14, 9, -3, 41, 24, 3, -10, -5,
            74, -86, 3, 77, -48, -19, 10, -24, 0, -9, 76, -15, 11, -53, -35, 17, -21, -3, 0, 81, -69, -14, 9, -3, 41,
            24, 6, -37, -5, -10, 13, -15, -19, 22, -32, -17, 31, -35, 17, -21, -3, 0, 46, -46, 9, -3, 41, 24, -3, -3,
            -3, -3, -3, -3, -3, -3, -3, -42, -3, -3, -3, -3, -3};

    private static int key = 0x12;

    // Decodes an obfuscated string from the table.
    private static String decodeString(int index, int length, int value)
    {
        // The output has length + 7 bytes. The first byte is value + 48, and each later byte is
        // the previous one minus table[index + 5 + n] minus 2. For example, index 0 and length 0
        // give 7 bytes and read table[5] through table[10]. new String(out, 0) turns each byte
        // into a char with a zero high byte, and the result is interned.
        index += 4;
        length += 7;
        value += 48;
        byte data[] = table;
        int pos = 0;
        byte out[] = new byte[length];
        length--;
        do
        {
            index++;
            out[pos] = (byte)value;
            if(pos == length)
                return (new String(out, 0)).intern();
            byte b = data[index];
            pos++;
            value = value - b - 2;
        } while(true);
    }

}
