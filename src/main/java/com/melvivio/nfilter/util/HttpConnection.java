/*
 * Sends an HTTP GET for the given URI and returns the response body as a stream. It returns null
 * when the URI is malformed, the request throws, there is no entity, or the status falls outside
 * 200 to 299.
 */
package com.melvivio.nfilter.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnection {

	/**
	 * Connection timeout in milliseconds; 300000 is five minutes. setTimeout changes it for later
	 * calls.
	 */
	private int connectionTimeout = 300000;
	
	public InputStream getInputStream(String sURI) {

		InputStream result = null;
		HttpClient httpClient = null;
		try {
			URI uri = new URI(sURI);
			HttpParams params = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(params, 300000);
			httpClient = new DefaultHttpClient(params);
			// Overwrites the value set above on the same params object the client was built with.
			// Only a connection timeout is set here.
			HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
			
			HttpGet httpGet = new HttpGet(uri);
			HttpResponse responsePost = httpClient.execute(httpGet);
			HttpEntity entity = responsePost.getEntity();
			int status = responsePost.getStatusLine().getStatusCode();

			if (entity != null && status >= 200 && status < 300) {
				result = entity.getContent();
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Shuts down only when no stream is handed back, because a returned stream still reads
			// from the open connection. In that case the caller owns the stream.
			if (result == null && httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	public void setTimeout(int miliseconds) {
		this.connectionTimeout = miliseconds;
	}
}
