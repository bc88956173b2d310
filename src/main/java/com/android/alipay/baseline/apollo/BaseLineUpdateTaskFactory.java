/*
 * Chooses the baseline task. A null or empty version yields LastBaseLineUpdateTask, which fetches
 * the newest baseline, and any other version yields BaseLineUpdateTaskWithVersion.
 */
package com.android.alipay.baseline.apollo;

public class BaseLineUpdateTaskFactory {

	public static IBaseLineUpdateTask create(String version, Fetcher fetcher) {
		if (version == null || version.length() == 0) {
			return new LastBaseLineUpdateTask(fetcher);
		}
		return new BaseLineUpdateTaskWithVersion(fetcher);
	}

	public static void main(String[] args) throws Exception {
		String baselineUpdate = create(null,new DefaultFetcher()).baselineUpdate(null);
		System.out.println(baselineUpdate);
	}
	 
}
