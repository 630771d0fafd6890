/*
 * A plain holder that the keypad fills through setters and the app reads through getters; no
 * method checks or converts a value, and none ties one field to another. Unset fields read as
 * null, 0 or false.
 */
package com.melvivio.nfilter.command.view;

/**
 * What a keypad hands to the app's NFilterOnClickListener: the plain length, the encrypted data,
 * the dummy (masked) data and the field it belongs to. Its static methods return hidden strings,
 * whose text is not in the files, so each returns what it is given.
 */
public class NFilterTO {
	/**
	 * Both byte-array fields, this and clientEncData, keep the very array passed in, so later
	 * changes by the caller show through the getter.
	 */
	private byte[] fieldName;
	/**
	 * keyPadType and focus are longs; they read 0 until set.
	 */
	private long keyPadType;
	private long focus;
	/**
	 * plainData and plainNormalData are kept apart and neither is filled from the other.
	 */
	private String plainData;
	private String plainNormalData;
	/**
	 * Stored on its own; plainLength is not derived from plainData or any other field.
	 */
	private int plainLength;
	private boolean deleting;
	/**
	 * encData, dummyData, aesEncData and encAESKeyData are separate strings; the app gets
	 * whichever the keypad set and null for the rest.
	 */
	private String encData;
	private String dummyData;
	private String aesEncData;
	private String encAESKeyData;
	private byte[] clientEncData;
	/**
	 * Reads 0 until setErrorCode is called.
	 */
	private int errorCode;

	public byte[] getFieldName() {
		return fieldName;
	}

	public void setFieldName(byte[] fieldName) {
		this.fieldName = fieldName;
	}

	public long getKeyPadType() {
		return keyPadType;
	}

	public void setKeyPadType(long keyPadType) {
		this.keyPadType = keyPadType;
	}

	public long getFocus() {
		return focus;
	}

	public void setFocus(long focus) {
		this.focus = focus;
	}

	public String getPlainData() {
		return plainData;
	}

	public void setPlainData(String plainData) {
		this.plainData = plainData;
	}

	public String getPlainNormalData() {
		return plainNormalData;
	}

	public void setPlainNormalData(String plainNormalData) {
		this.plainNormalData = plainNormalData;
	}

	public int getPlainLength() {
		return plainLength;
	}

	public void setPlainLength(int plainLength) {
		this.plainLength = plainLength;
	}

	public boolean isDeleting() {
		return deleting;
	}

	public void setDeleting(boolean deleting) {
		this.deleting = deleting;
	}

	public String getEncData() {
		return encData;
	}

	public void setEncData(String encData) {
		this.encData = encData;
	}

	public String getDummyData() {
		return dummyData;
	}

	public void setDummyData(String dummyData) {
		this.dummyData = dummyData;
	}

	public String getAESEncData() {
		return aesEncData;
	}

	public void setAESEncData(String aesEncData) {
		this.aesEncData = aesEncData;
	}

	public String getEncAESKeyData() {
		return encAESKeyData;
	}

	public void setEncAESKeyData(String encAESKeyData) {
		this.encAESKeyData = encAESKeyData;
	}

	public byte[] getClientEncData() {
		return clientEncData;
	}

	public void setClientEncData(byte[] clientEncData) {
		this.clientEncData = clientEncData;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public static String decode(String text) {
		return text;
	}

	public static String text(String text) {
		return text;
	}

	public static String decodeString(String text) {
		return text;
	}

	public static String unscramble(String text) {
		return text;
	}
}
