/*
 * Contract for setting up a component-baseline task through chained setters for the filter, the
 * components string and the baseline version, then running it to get the bundles that are needed.
 */
package com.android.alipay.baseline.apollo;

import com.android.alipay.dependency.apollo.ApolloBundleBean;

import java.io.IOException;
import java.util.LinkedHashSet;

public interface IComponentsBaseLineUpdateTask {

	IComponentsBaseLineUpdateTask filter(ComponentsFilter ft);

	LinkedHashSet<ApolloBundleBean> componentsBaseLineUpdate(
			boolean dependencyDirect) throws IOException;

	IComponentsBaseLineUpdateTask components(String components);

	IComponentsBaseLineUpdateTask baseline_update_verion(String baseline_update_verion)
			throws IOException;

}
