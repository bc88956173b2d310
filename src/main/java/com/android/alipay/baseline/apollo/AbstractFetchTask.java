/*
 * Base for fetch tasks that holds the Fetcher they download through; the no-argument constructor
 * installs a DefaultFetcher.
 */
package com.android.alipay.baseline.apollo;

public abstract class AbstractFetchTask {
	private Fetcher fetcher;

	public AbstractFetchTask() {
		this(new DefaultFetcher());
	}

	public AbstractFetchTask(Fetcher fetcher) {
		this.fetcher = fetcher;
	}

	public Fetcher getFetcher() {
		return fetcher;
	}

}
