/*
 * Issues a single HTTP GET and hands back the response body stream when the status is 2xx, or null
 * after any failure. The client is shut down only when no stream is returned, so on success the
 * caller owns the open stream and must close it.
 */
package com.melvivio.nfilter;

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

public class HttpFetcher {

	/**
	 * Connection timeout in milliseconds; the default 300 * 1000 is five minutes.
	 */
	private int timeoutMillis = 300 * 1000;

	public void setTimeoutMillis(int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	public InputStream fetchStream(String url) {
		InputStream result = null;
		HttpClient httpclient = null;

		try {
			URI uri = new URI(url);
			BasicHttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters,
					300 * 1000);

			httpclient = new DefaultHttpClient(httpParameters);

			// The timeout is set again after the client is built, this time from the field.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					this.timeoutMillis);
			HttpGet httpget = new HttpGet(uri);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			int status = response.getStatusLine().getStatusCode();
			// A non-2xx status such as 404, or a response without an entity, yields null.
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
			if (result == null && httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return result;
	}
}
