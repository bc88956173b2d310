/*
 * Downloads the baseline document for one version by building a file name from that version and
 * fetching it through the task's Fetcher.
 */
package com.android.alipay.baseline.apollo;

import com.android.alipay.baseline.apollo.url.URLConstrants;

import java.io.IOException;

// 远程线上实时下载基线
public class BaseLineUpdateTask extends AbstractFetchTask implements
		IBaseLineUpdateTask {

	public static final String BASELINE_UPDATE_BASE_URL = "/base_line_update";

	public BaseLineUpdateTask() {
	}

	public BaseLineUpdateTask(Fetcher fetcher) {
		super(fetcher);
	}

	@Override
	public String baselineUpdate(String version) throws IOException {
		String baseurl = baseline_update_base_url(version);
		System.out.println(baseurl);
		// DefaultFetcher throws IOException when the request fails.
		return getFetcher().fetch(baseurl);
	}

	/**
	 * For version 10.1.35, the path given to urlWithEnding is /base_line_update.10.1.35.json. A
	 * null version gives /base_line_update.null.json.
	 */
	private static String baseline_update_base_url(String version) {
		return URLConstrants.urlWithEnding("/base_line_update." + version + ".json");
	}

	public static void main(String[] args) throws Exception {
		String baselineUpdte = new BaseLineUpdateTask().baselineUpdate("10.1.35");
		
		System.out.println(baselineUpdte);
	}
}
