/*
 * Builds a ComponentsBaseLineUpdateTask with the given fetcher, baseline version and components
 * string already set.
 */
package com.android.alipay.baseline.apollo;

public class ComponentsBaseLineUpdateTaskFactory {

	public static IComponentsBaseLineUpdateTask create(String baselineversion,
			String components, Fetcher fetcher) {
		return new ComponentsBaseLineUpdateTask(fetcher)
				.baseline_update_verion(baselineversion).components(components);
	}

}
