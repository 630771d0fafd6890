/*
 * Runs on an AsyncTask background thread: it downloads an XML document from the first URL given,
 * parses it with NFilterXmlHandler, and keeps the parsed text as publicKey for callers to read
 * through getPublicKey. The same text is the task's result. Any failure leaves an empty string in
 * both. The lifecycle overrides only pass through to AsyncTask.
 */
package com.melvivio.nfilter.util;

import android.os.AsyncTask;

import com.melvivio.nfilter.NFilterXmlHandler;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NFAsyncTask extends AsyncTask<String, Integer, String> {

	private int connectionTimeout = 300000;
	private String publicKey;
	
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected String doInBackground(String... urls) {
		// With no URL it returns at once and leaves publicKey as it was, which is null unless it
		// was set earlier.
		if (urls.length == 0) {
			return "";
		}

		String sourceData = "";
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			NFilterXmlHandler handler = new NFilterXmlHandler();
			xr.setContentHandler(handler);
			HttpConnection connection = new HttpConnection();
			connection.setTimeout(connectionTimeout);
			// HttpConnection returns null instead of throwing when the download fails; this task
			// uses the returned stream either way.
			xr.parse(new InputSource(connection.getInputStream(urls[0])));
			setPublicKey(handler.getParsedData());
			sourceData = handler.getParsedData().toString();
		} catch (Exception e) {
			// Any exception, whether from parser setup, the network or the XML, is logged with the
			// exception text. It then clears publicKey to "", while sourceData stays "".
			NFilterLOG.i(decodeString(ENCODED[11], ENCODED[11], ENCODED[53]).intern(), new StringBuilder(decodeString(SEED & 0x38, -ENCODED[23], ENCODED[11]).intern()).append(e).toString());
			setPublicKey("");
		}
		
		// Logs the returned text on both the success and the failure path.
		NFilterLOG.i(decodeString(ENCODED[11], ENCODED[11], ENCODED[53]).intern(), new StringBuilder(decodeString(ENCODED[24], ENCODED[24] - 2, ENCODED[11]).intern()).append(sourceData).toString());		

		return sourceData;
	}	
	
	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
	
	
	//복호화
	private static int SEED = 214;

	private static final byte[] ENCODED = { 53, 80, -55, 98, -15, 34, -41, 40, -35, -6, -12, 0, -15, -1, -10, 3, 6,
			64, -73, -23, 17, -6, -15, -8, 7, -10, -3, 74, -34, -4, 26, -15, 34, -41, 40, -35, -6, -12, 0, -15, -1,
			-10, 3, 6, 64, -73, -13, 6, 64, -34, -4, 26, 4, 1, -54, -10, 7, 7, 11, -17, -22, 4, 71 };

	private static String decodeString(int off, int len, int pos) {
		// Builds 2*len + 12 bytes starting at 100 - 22*pos. Each next byte subtracts
		// ENCODED[index] + 4, with index advancing from 51 - 3*off before each read.
		int index = 51 - 3 * off;
		int i = 0, j = len + len + 12, s = 100 - pos * 22;
		byte[] bytes = new byte[j];

		while (true) {
			bytes[i] = (byte) s;
			if (i == (j - 1))
				return new String(bytes, 0);
			i++;
			index++;
			s = s - ENCODED[index] - 4;
		}
	}

}
