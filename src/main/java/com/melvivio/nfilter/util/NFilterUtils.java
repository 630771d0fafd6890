/*
 * Holds one process-wide cipher and offers screen and resource helpers next to it. getInstance
 * lazily builds the single instance, whose constructor generates a key pair and initialises a
 * ServiceStrings cipher with it. The cipher and both key parts live in static fields, so every
 * instance method that encrypts, decrypts or permutes goes through that one shared cipher. reset
 * releases and clears all of it, after which getInstance must run again before any cipher method.
 * The static helpers cover display size, dp/px conversion, status bar height, API-level mapping
 * and reflective lookup of int and int[] fields.
 */
package com.melvivio.nfilter.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.melvivio.nfilter.ServiceStrings;
import com.melvivio.nfilter.StringDecoder;
import com.melvivio.nfilter.TextDecoder;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class is a singleton. Instead of creating an instance, call {@link #getInstance()}.
 */
public class NFilterUtils {
	private static NFilterUtils instance = null;
	
    /**
     * Element 0 of the generated pair; together with keyPartB it only feeds initKey and is cleared
     * by reset.
     */
    private static byte[] keyPartA = null;
    
    private static byte[] keyPartB = null;
    
    /**
     * Static, so shared by all instances; it is null before the first getInstance and after reset,
     * and cipher-using methods throw NullPointerException while it is null.
     */
    private static ServiceStrings cipher = null;
	
	public static boolean isTablet(Context ctx) {
	    boolean xlarge = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
	    boolean large = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    // Small and normal layouts match neither value and give false.
	    return (xlarge || large);
	}
	
	/**
	 * Maps an API level to the major Android release version.
	 * 
	 * @param __API_LEVEL is the API Level of the device
	 */
	public static int getReleaseVersion(int __API_LEVEL) {
		// Keep in mind, these are release versions and not the API levels.
		int version = 0; // Means less than 2.1
		
		// Ranges are tested in ascending order: API 19 falls in 15..20 and gives 4, API 14 gives
		// 3, and anything below 7, including 0 or negatives, keeps 0.
		if (__API_LEVEL >= 7 && __API_LEVEL <= 10)
			version = 2; // 2.1-2.3.3
		else if (__API_LEVEL >= 11 && __API_LEVEL <= 14)
			version = 3; // 3.0-4.0.2
		else if (__API_LEVEL > 14 && __API_LEVEL <= 20)
			version = 4; // 4.0.3-4.4.4
		else if (__API_LEVEL > 20)
			version = 5; // 5.0 and later
		
		return version;
	}
	
	public byte[] decrypt(String param, byte[] content) {
		// The key is the nFilterMD5 digest of the string's default-charset bytes, so the same text
		// always yields the same key.
		return cipher.decryptWithKey(nFilterMD5(param.getBytes()), content);
	}
	
	public String getSystemLanguage(Context context) {
		Configuration config = context.getResources().getConfiguration();
		return config.locale.getLanguage();
	}
	
	public byte[] decrypt(byte[] content) {
		// Uses the key set by the constructor, unlike the overloads that take key text or key
		// bytes.
		return cipher.decrypt(content);
	}
	
	public static float convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi / 160 is the scale; 10 dp at 480 dpi gives 10 * 3 = 30 px, with no rounding.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}
	
    public static int getStatusBarHeight(Context context) {

        Rect rect = new Rect();
        // The context must be an Activity, or this cast throws ClassCastException.
        Window window = ((Activity) context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        int statusBarHeight = rect.top;
        int contentViewTop = 0;

        // A zero top means the frame gave no height, so a dimension resource is tried instead.
        if (statusBarHeight == 0) {
            // Name, type and package come from decoded strings; getIdentifier returns 0 when
            // nothing matches, so a second lookup follows, and 0 is returned if both fail.
            int resourceId = context.getResources().getIdentifier(StringDecoder.decode(""), TextDecoder.decode(""), StringDecoder.decode(""));
            // Only 75% of the resource size is used, truncated: 100 px gives 75 and 25 px gives
            // 18.
            if(resourceId > 0)
            	contentViewTop = (int) (context.getResources().getDimensionPixelSize(resourceId) * 0.75);
            else{
            	int resId = context.getResources().getIdentifier(TextDecoder.decode(""), StringDecoder.decode(""), TextDecoder.decode(""));
            	if (resId > 0)
            		contentViewTop = (int) (context.getResources().getDimensionPixelSize(resId) * 0.75);
            }
        } else
            contentViewTop = statusBarHeight;

        return contentViewTop;
    }
	
	/**
	 * Calling this twice without an intervening getInstance throws NullPointerException, because
	 * cipher is already null the second time.
	 */
	public void reset() {
		keyPartA = null;
		keyPartB = null;
		
		cipher.release();
		cipher = null;
		instance = null;
	}
	
	/*
	 * Encrypts the data and encodes the result as Base64.
	 */
	public String encryptBase64(byte[] content) {
		// Encrypts with the constructor's key, then encodes through the static Base64 helper.
		return base64Encode(encrypt(content));
	}
	
	/*
	 * Base64 decode.
	 */
	public static byte[] base64Decode(String data) {
		// Builds a throwaway ServiceStrings, so it works without getInstance.
		return new ServiceStrings().base64Decode(data);
	}
	
	public byte[] decrypt(String cipherText) {
		
		try {
			// The string's bytes go straight to decryptBytes; no Base64 decoding is done here.
			return cipher.decryptBytes(cipherText.getBytes());
		} catch (NullPointerException e) {
			Log.e(StringDecoder.decode(""), TextDecoder.decode(""));
			return e.toString().getBytes();
		}
	}

	public byte[] nFilterMD5( byte[] para ) {

		MessageDigest md = null;

		try {
			// Any failure, including an unknown algorithm name, returns null instead of throwing,
			// and callers pass the result on without checking it.
			md = MessageDigest.getInstance(StringDecoder.decode(""));
			md.reset();
			return md.digest(para);
		} catch (Exception e) {
			return null;
		}
	}

	public static float convertPixelsToDp(float px, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Inverse of convertDpToPixel: 30 px at 480 dpi gives 30 / 3 = 10 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	} 
	
	public byte[] nSaferDecrypt(byte[] content) {

		return cipher.decryptBytes(content);  
		
	}
	
	public String nSaferEncryptWithBase64(byte[] content) {
		
		// Encodes through the shared cipher rather than a fresh ServiceStrings.
		return cipher.base64Encode(cipher.encrypt(content));
	}
	
	public static int[] getRealDisplaySize(Context context) { 
	    int width = 0;
	    int height = 0;
	    
	    int[] sizeArr = new int[2];
		try {
		     WindowManager wm = (WindowManager) context.getSystemService(TextDecoder.decode("")); 
		     Display display = wm.getDefaultDisplay();
		     DisplayMetrics metrics = new DisplayMetrics();
		     display.getMetrics(metrics);
		     width = metrics.widthPixels;
		     height = metrics.heightPixels;
		     
		     // A zero dimension is thrown as NullPointerException to reach the logging branch;
		     // width and height are already assigned, so the values read are still returned.
		     if (width == 0 || height == 0) {
		    	 throw new NullPointerException();
		     }
		     
		} catch (IllegalArgumentException e){ 
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			Log.e(StringDecoder.decode(""), TextDecoder.decode(""));
			e.printStackTrace();
		}
		
	    // Index 0 holds the width and 1 the height; both stay 0 if an exception occurs before the
	    // metrics are read.
	    sizeArr[0] = width;
	    sizeArr[1] = height;
		    
	    return sizeArr;
	}

	public boolean isDexMode(Context __context) {
		boolean isDex = false;
		Configuration config = __context.getResources().getConfiguration();
		try {
			Class<?> configClass = config.getClass();
			// Compares a static int field of the Configuration class with an instance field of
			// config, both named by decoded strings; getInt ignores its argument for a static
			// field, and any reflection failure gives false.
			if(configClass.getField(StringDecoder.decode("")).getInt(configClass)
					== configClass.getField(TextDecoder.decode("")).getInt(config)) {
				isDex = true;
			} else {
				isDex = false;
			}
		} catch (Exception e) {
			isDex = false;
		}
		return isDex;
	}

	public String encryptBase64(String cipher, byte[] content) {
		// The parameter named cipher shadows the static field and is used as key text, hashed by
		// nFilterMD5 inside encrypt(String, byte[]).
		return base64Encode(encrypt(cipher, content));
	}

	public static int[] findRClassforIntArr(Context ctx, String inner, String name) {
		int result[] = null;
		try {
			// The class name joins the package name, a decoded string and inner; no matching field
			// leaves null, and a missing class or a value that is not int[] is caught and also
			// gives null.
			Class<?> cls = Class.forName(ctx.getPackageName() + StringDecoder.decode("") + inner);
			for (Field field : cls.getDeclaredFields()) {
				if(field.getName().equals(name)){
					result = (int[]) field.get(new int[]{});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public byte[] encrypt(byte[] content) {
		return cipher.encrypt(content);  
	}

	public byte[] nSaferDecryptWithBase64(String content) {
		
		// Null input returns an empty array without reaching the cipher.
		if(content == null)
			return new byte[0];
		
		byte[] base64Decoded = cipher.base64Decode(content);
		
		return cipher.decrypt(base64Decoded);
		
	}

	public static String base64Encode(byte[] data) {
		return new ServiceStrings().base64Encode(data);
	}

	public static int findRClassforInt(Context ctx, String inner, String name) {
		int result = 0;
		try {
			// Same lookup for an int field; callers get 0 both when nothing matches and when an
			// exception is caught.
			Class<?> cls = Class.forName(ctx.getPackageName() + TextDecoder.decode("") + inner);
			for (Field field : cls.getDeclaredFields()) {
				if(field.getName().equals(name)){
					result = field.getInt(int.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	/**
	 * Base64-decodes _bs and decrypts it one byte per decryptWithKey call under the MD5 of arg,
	 * keeping the first output byte each time; three decoded bytes mean three calls and a
	 * three-byte result.
	 */
	public byte[] decrypt(String arg, String _bs) {

		byte[] input;
		byte[] output;
		byte[] in;
		byte[] out;
		byte[] key;
		ServiceStrings decodeObj = new ServiceStrings();
		input = decodeObj.base64Decode(_bs);

		output = new byte[input.length];

		key = nFilterMD5(arg.getBytes());

		for( int i=0; i<input.length; i++ ){

			in = new byte[1];
			in[0] = input[i];

			out = decodeObj.decryptWithKey(key, in);

			output[i] = out[0];
			// Clears the single input byte once its output is stored.
			in[0] = 0;
		}
		return output;
	}

	public String getSHA256( String data ) {

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance(StringDecoder.decode(""));
			md.update(data.getBytes());
			byte[] digestData = md.digest();

			StringBuffer hexString = new StringBuffer();

			for( int i=0; i<digestData.length; i++ ) {
				// Adding 0x100 forces three hex digits so substring(1) keeps two with zero
				// padding: byte 0x0A gives 266, "10a", then "0a".
				String hex = Integer.toString((digestData[i] & 0xFF) + 0x100, 16);
				hexString.append(hex.substring(1));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			md=null;
		}

		// Reached only when the algorithm is unavailable.
		return null;
	}
	
	/**
	 * Same steps as the Context overload without the cast, but the two fallback lookups are tried
	 * in the opposite order.
	 */
	public static int getStatusBarHeight(Activity activity) {

		Rect rect = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);

		int statusBarHeight;
		statusBarHeight = rect.top;
		int contentViewTop = 0;

		if (statusBarHeight == 0) {
			int resId = activity.getResources().getIdentifier(TextDecoder.decode(""), StringDecoder.decode(""), TextDecoder.decode(""));
			if (resId > 0) {
				contentViewTop = (int) (activity.getResources().getDimensionPixelSize(resId) * 0.75);
			}else{
				resId = activity.getResources().getIdentifier(StringDecoder.decode(""), TextDecoder.decode(""), StringDecoder.decode(""));
				if (resId > 0) {
					contentViewTop = (int) (activity.getResources().getDimensionPixelSize(resId) * 0.75);
				}
			}
		} else
			contentViewTop = statusBarHeight;

		return contentViewTop;

	}

	/**
	 * Returns a permutation of the given length as unsigned byte values.
	 * @param knownLength length of the permutation
	 */
	public int[] permutation(int knownLength) {
		byte[] output;
		int[] padding;
        
		// Each byte is widened to 0..255, so -1 becomes 255; slots past output.length stay 0.
		output = cipher.genPermutation(knownLength);
		padding = new int[knownLength];

		// Cast bytes into int representation of bytes.
		for (int i = 0; i < output.length; i++)
		{
			padding[i] = output[i] & 0xFF;
		}
		
		return  padding;
    }
	
	public byte[] encrypt(String param, byte[] content) {
		// Same MD5 key derivation as decrypt(String, byte[]).
		return cipher.encryptWithKey(nFilterMD5(param.getBytes()), content);
	}

	public byte[] encrypt(byte[] key, byte[] content) {
		// The key bytes are used as given, with no hashing.
		return cipher.encryptWithKey(key, content);
	}
	
	private NFilterUtils() {
		
		cipher = new ServiceStrings();
		// Indexing assumes generateKeypair returns at least two arrays; elements 0 and 1 become
		// the key parts.
		byte[][] securityParams = cipher.generateKeypair();
		keyPartA = securityParams[0];
		keyPartB = securityParams[1];
		// Every cipher-using method depends on this call, so getInstance must have run first.
		cipher.initKey(keyPartA, keyPartB);
	}
	
	/**
	 * Returns the shared instance, creating it with fresh keys if needed.
	 * 
	 * @return the NFilterUtils instance referencing the current keys active in
	 * memory.
	 */
	public static synchronized NFilterUtils getInstance() {
		// synchronized keeps concurrent first calls from building two instances and two key pairs.
		if(instance == null) instance = new NFilterUtils();
		return instance;
	}

	public byte[] nSaferEncrypt(byte[] content) {

		return cipher.encrypt(content);
	}

	/**
	 * Uses encryptBytes, while encrypt and nSaferEncrypt call the cipher's encrypt.
	 */
	public byte[] nSaferEncryptIntenal(byte[] content) {

		return cipher.encryptBytes(content); 
	}

}
