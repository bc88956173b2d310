/*
 * Downloads a URL with a GET request through Apache HttpClient and returns the body decoded as
 * UTF-8. request passes IOException on to its caller, while tryRequest prints the trace and
 * returns null.
 */
package com.android.alipay.apollo.net;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

public class Request {

	public static void main(String[] args) {
		try {
			String uri = "http://config-host.example/dev/baseline_10.1.40.json";
			String content = request(uri);
			System.out.println(content);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String request(String uri) throws IOException {
		HttpGet httpGet = new HttpGet(uri);
		// Both the client and the response are closed by try-with-resources after the body is
		// read, even when reading throws. useSystemProperties makes the JVM's proxy settings
		// apply.
		try (CloseableHttpClient client = HttpClientBuilder.create()
				.useSystemProperties().build();
				CloseableHttpResponse response = client.execute(httpGet)) {
			return EntityUtils.toString(response.getEntity(), "utf-8");
		}
	}

	public static String tryRequest(String url) {
		try {
			return request(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
