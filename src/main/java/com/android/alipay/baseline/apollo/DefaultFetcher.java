/*
 * Fetches by handing the URL to Request.request, so failures reach the caller as IOException.
 */
package com.android.alipay.baseline.apollo;

import com.android.alipay.apollo.net.Request;

import java.io.IOException;

public class DefaultFetcher implements Fetcher {

	@Override
	public String fetch(String url) throws IOException {
		return Request.request(url);
	}

}
