/*
 * Resolves the bundles that a selection of components needs from a baseline.
 * componentsBaseLineUpdate downloads the baseline chosen by baseline_update_verion through
 * BaseLineUpdateTaskFactory and parses it into bundles and components. It keeps the components the
 * optional filter accepts and hands them to an update policy. The setters return this so they can
 * be chained before that call.
 */
package com.android.alipay.baseline.apollo;

import com.android.alipay.baseline.apollo.dpendency.DefaultUpdatePolicy;
import com.android.alipay.baseline.apollo.dpendency.DirectUpdatePolicy;
import com.android.alipay.baseline.apollo.dpendency.IUpdatePolicy;
import com.android.alipay.dependency.apollo.ApolloBundleBean;
import com.android.alipay.dependency.apollo.ApolloComponent;
import com.android.alipay.dependency.apollo.bean.ComponentsBundles;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ComponentsBaseLineUpdateTask extends AbstractFetchTask implements
		IComponentsBaseLineUpdateTask {

	private ComponentsFilter mFilter;
	private String components;
	private String baseline_update_verion;

	public ComponentsFilter filter() {
		return mFilter;
	}

	public ComponentsBaseLineUpdateTask() {
	}

	public ComponentsBaseLineUpdateTask(Fetcher fetcher) {
		super(fetcher);
	}

	public IComponentsBaseLineUpdateTask filter(ComponentsFilter ft) {
		mFilter = ft;
		return this;
	}

	public String components() {
		return components;
	}

	public String baseline_update_verion() {
		return baseline_update_verion;
	}

	public ComponentsBaseLineUpdateTask baseline_update_verion(
			String baseline_update_verion) {
		this.baseline_update_verion = baseline_update_verion;
		return this;
	}

	public LinkedHashSet<ApolloBundleBean> componentsBaseLineUpdate(
			boolean dependencyDirect) throws IOException {
		// A null or empty version here makes the factory download the newest baseline.
		IBaseLineUpdateTask baselineUpdateTask = BaseLineUpdateTaskFactory
				.create(baseline_update_verion, this.getFetcher());
		String baselineUpdte = baselineUpdateTask
				.baselineUpdate(baseline_update_verion);
		ComponentsBundles bundles = ComponentsBundles.form(baselineUpdte);
		List<ApolloBundleBean> bundle = bundles.getBundles();
		List<ApolloComponent> components = bundles.getComponents();
		List<ApolloComponent> filters = new ArrayList<>();
		// With no filter, every component is kept; otherwise isNeed receives each component
		// together with the stored components string.
		if (mFilter == null) {
			filters.addAll(components);
		} else {
			for (ApolloComponent component : components) {
				if (mFilter.isNeed(component, this.components)) {
					filters.add(component);
				}
			}
		}
		// A true dependencyDirect selects DirectUpdatePolicy and false selects
		// DefaultUpdatePolicy; either policy receives the kept components and all bundles from the
		// baseline.
		return updatePolicy(dependencyDirect).update(filters, bundle);
	}

	private IUpdatePolicy updatePolicy(boolean dependencyDirect) {
		if (dependencyDirect) {
			return new DirectUpdatePolicy();
		}
		return new DefaultUpdatePolicy();
	}

	/**
	 * Stores the components string that the filter receives as source.
	 */
	public IComponentsBaseLineUpdateTask components(String components) {
		this.components = components;
		return this;
	}
}
