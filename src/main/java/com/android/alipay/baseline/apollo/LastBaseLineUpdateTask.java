/*
 * Downloads the newest baseline. The version argument is ignored, the newest version is read from
 * the downloaded versions list, and the parent's lookup and fallback are reused.
 */
package com.android.alipay.baseline.apollo;

import com.android.alipay.baseline.apollo.bean.BaseLineUpdateVersions;

import java.io.IOException;

// 下载最新版本
class LastBaseLineUpdateTask extends BaseLineUpdateTaskWithVersion {

	public LastBaseLineUpdateTask() {
	}

	public LastBaseLineUpdateTask(Fetcher fetcher) {
		super(fetcher);
	}

	@Override
	public String baselineUpdate(String version) throws IOException {
		BaseLineUpdateVersionTask bvt = new BaseLineUpdateVersionTask(
				this.getFetcher());
		BaseLineUpdateVersions featch = bvt.fetch();
		return this.requestByVersion(featch.getLast_update(), featch);
	}

}
