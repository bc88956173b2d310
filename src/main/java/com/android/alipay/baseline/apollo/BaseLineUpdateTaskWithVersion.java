/*
 * Fetches a specific baseline version by first downloading the versions list, then looking up that
 * version's URL in it and downloading that URL.
 */
package com.android.alipay.baseline.apollo;

import com.android.alipay.baseline.apollo.bean.BaseLineUpdateVersions;
import com.android.alipay.utils.StringUtils;

import java.io.IOException;

// 下载特定版本
public class BaseLineUpdateTaskWithVersion extends AbstractFetchTask implements
		IBaseLineUpdateTask {

	public BaseLineUpdateTaskWithVersion() {
	}

	public BaseLineUpdateTaskWithVersion(Fetcher fetcher) {
		super(fetcher);
	}

	@Override
	public String baselineUpdate(String version) throws IOException {
		BaseLineUpdateVersionTask bvt = new BaseLineUpdateVersionTask(
				this.getFetcher());
		BaseLineUpdateVersions featch;

		featch = bvt.fetch();
		return requestByVersion(version, featch);

	}

	/**
	 * When the URL found in the list is not empty by StringUtils.isEmpty, it is fetched directly.
	 * Otherwise the request falls back to BaseLineUpdateTask's path built from the version.
	 */
	public String requestByVersion(String version,
			BaseLineUpdateVersions featch) throws IOException {
		String urlByVersion = featch.findUrlByVersion(version);
		if (!StringUtils.isEmpty(urlByVersion)) {
			return getFetcher().fetch(urlByVersion);
		}
		return new BaseLineUpdateTask(getFetcher()).baselineUpdate(version);
	}

}
