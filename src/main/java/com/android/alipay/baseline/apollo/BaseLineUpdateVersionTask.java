/*
 * Downloads and parses the list of available baseline versions. fetch reads it through the task's
 * Fetcher, either from the URL built by urlWithEnding or, when the static DEBUG flag is set, from
 * the fixed debug URL, and parses it with BaseLineUpdateVersions.form. doUpdate repeats the
 * default-path fetch with a new DefaultFetcher and prints the list through
 * BaseLineUpdateVersionsShower.
 */
package com.android.alipay.baseline.apollo;

import com.android.alipay.baseline.apollo.bean.BaseLineUpdateVersions;
import com.android.alipay.baseline.apollo.url.URLConstrants;

import java.io.IOException;
import java.util.List;

public class BaseLineUpdateVersionTask extends AbstractFetchTask {

	public BaseLineUpdateVersionTask() {
	}

	public BaseLineUpdateVersionTask(Fetcher fetcher) {
		super(fetcher);
	}
	
	private  static final String uri = "/base_line_update_versions.json";
	
	/**
	 * The flag is static and mutable, so setting it switches every instance's fetch to the debug
	 * URL.
	 */
	public static boolean DEBUG = false;
	
	public static final String DEBUG_BASE_LINE_UPDATE_VERSIONS = "http://config-host.example/dev/base_line_update_versions.json";

	public static void doUpdate() {
		try {
			Fetcher fetcher = new DefaultFetcher();
			String request = fetcher.fetch(URLConstrants.urlWithEnding(uri));
			BaseLineUpdateVersions form = BaseLineUpdateVersions.form(request);
			System.out.println(new BaseLineUpdateVersionsShower().show(form));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BaseLineUpdateVersions fetch() throws IOException {
		String request = null;
		if(DEBUG){
			//特殊情况下，debug
			request = getFetcher().fetch(DEBUG_BASE_LINE_UPDATE_VERSIONS);
		}else{
			request = getFetcher().fetch(URLConstrants.urlWithEnding(uri));
		}
		// The default fetcher throws IOException when the request fails.
		return BaseLineUpdateVersions.form(request);
	}

	public static void main(String[] args) throws Exception {
		// Both debug flags are forced off so that the checks below run against the default
		// versions URL.
		URLConstrants.debug = false;
		DEBUG = false;
		BaseLineUpdateVersions versions = new BaseLineUpdateVersionTask()
				.fetch();
		if (versions.getLast_update().equals("10.1.40")
				|| versions.getLast_update().equals("10.1.21")) {
			System.out.println("PASS");
		} else {
			throw new IllegalStateException("error");
		}
		List<String> base_linesCompat = versions.getBase_linesCompat();
		boolean anyMatch = base_linesCompat.stream().anyMatch(
				(s) -> s.equals(versions.getLast_update()));
		if (anyMatch) {
			System.out.println("PASS");
		} else {
			throw new IllegalStateException(versions.getLast_update());
		}
	}

}
