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

	private int connectionTimeout = 300000;
	
	public InputStream getInputStream(String sURI) {

		InputStream result = null;
		try {
			URI uri = new URI(sURI);
			HttpParams params = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(params, 300000);
			HttpClient httpClient = new DefaultHttpClient(params);
			HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
			
			HttpGet httpGet = new HttpGet(uri);
			HttpResponse responsePost = httpClient.execute(httpGet);
			HttpEntity entity = responsePost.getEntity();

			if (entity != null) {
				result = entity.getContent();
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void setTimeout(int miliseconds) {
		this.connectionTimeout = miliseconds;
	}
}
