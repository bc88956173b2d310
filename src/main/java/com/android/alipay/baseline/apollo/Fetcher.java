package com.android.alipay.baseline.apollo;

import java.io.IOException;

public interface Fetcher {
	
	/**
	 * Returns the response body for url; DefaultFetcher throws IOException on failure.
	 */
	public String fetch(String url) throws IOException;

}
