/*
 * Decides whether a local component configuration can and should move to a remote baseline, and
 * builds the updated configuration. canUpdate requires matching baselines, and isNeedUpdate
 * requires an older local updateTime. getDiffComponents then lists local components whose own
 * bundle names or bundle versions differ from the remote, through isUpdatableByComponent and
 * findAllBundleByComponent. upgradeToRemote moves all shared components at once, while
 * updateComponents swaps in one component and keeps the rest of local. Both start from a clone of
 * local without bundles and components, and both carry each local bundle's removed flag onto the
 * same-named bundle in the result.
 */
package com.android.alipay.baseline.apollo.update;

import com.android.alipay.apollo.net.Request;
import com.android.alipay.baseline.apollo.version.VersionComparatorUtil;
import com.android.alipay.dependency.apollo.ApolloBundleBean;
import com.android.alipay.dependency.apollo.ApolloComponent;
import com.android.alipay.dependency.apollo.ApolloComponentsGenerator;
import com.android.alipay.dependency.apollo.BundleDependencyGenerator;
import com.android.alipay.dependency.apollo.bean.ComponentsBundles;
import com.android.alipay.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;

public class UpdateVersion {
    /**
     * Loads a remote baseline over HTTP and a local update configuration from disk, then prints
     * the three checks, always passing the local configuration first.
     */
    public static void main(String[] args) throws IOException {
        ComponentsBundles baseline_10 = ComponentsBundles.form(Request.tryRequest("http://plugin-config.example/release/baseline_10.1.20.json"));
        ComponentsBundles base_line_update = ComponentsBundles.form(FileUtils.readFileToString(new File("/Users/developer/mpaas_code/mPaas_android_config/easyconfig2/base_line_update.10.1.20.json")));

        System.out.println(new UpdateVersion().canUpdate(base_line_update, baseline_10));
        System.out.println(new UpdateVersion().isNeedUpdate(base_line_update, baseline_10));
        System.out.println(new UpdateVersion().getDiffComponents(base_line_update, baseline_10));
    }

    /**
     * @param local  本地的组件版本
     * @param remote baseline上最新的版本
     * @return 需要更新的component
     */
    public ComponentsBundles upgradeToRemote(ComponentsBundles local, ComponentsBundles remote) {

        // notes ( 基线 updateTime 与 versionCode 版本均会发生变化 )
        ComponentsBundles componentsBundles = ComponentsBundles.cloneWithWithOutBundlesAndComponents(local);

        // collect local components
        Integer versionCode = remote.getVersionCode();
        String updateTime = remote.getUpdateTime();
        // Keeps the remote instance of each component that local also has, in remote order. The
        // match uses ApolloComponent.equals, which compares only the component code, so an alias
        // such as TINYAPP for TINYPROGRAM is not matched here. Components only in local are
        // dropped, and components only in remote are not added.
        List<ApolloComponent> localComponentsInstalled = remote.getComponents().stream().filter(it -> local.getComponents().contains(it)).collect(Collectors.toList());
        componentsBundles.setVersionCode(versionCode);
        componentsBundles.setUpdateTime(updateTime);
        componentsBundles.setComponents(localComponentsInstalled);


        // udpate bundles
        BundleDependencyGenerator bundleDependencyGenerator = ApolloComponentsGenerator.generateBundlesByComponents(localComponentsInstalled, remote.getBundles());

        // Bundles come only from the kept components, resolved against the remote bundle list; the
        // generator's ordered set is copied into a list for setBundles.
        List<ApolloBundleBean> remoteBundlesInstalled = new ArrayList<>(bundleDependencyGenerator.getApolloBundleBeanList());
        List<ApolloBundleBean> localBundles = local.getBundles();
        // A bundle that local marks as removed stays marked in the result; unlike
        // updateComponents, no local bundle is itself added here.
        for (ApolloBundleBean apolloBundleBean : localBundles) {
            if (apolloBundleBean.isRemove()) {
                ApolloBundleBean bundleInRemote = ApolloComponentsGenerator.findApolloBundleBeanByName(apolloBundleBean.getBundleName(), remoteBundlesInstalled);
                if (bundleInRemote != null) {
                    bundleInRemote.setRemove(true);
                }
            }
        }

        componentsBundles.setBundles(remoteBundlesInstalled);

        return componentsBundles;
    }


    /**
     * 更新某个组件的配置,能返回最小的结果集 不包括其他的无用组件
     */
    public ComponentsBundles updateComponents(String component, ComponentsBundles local, ComponentsBundles remote) {
        // 更新某个组件,获取其所依赖的 ApolloBundleBeans
        List<ApolloBundleBean> bundleInRemoteList = getBundlesByUpdateComponent(component, remote);

        // 保留其他的组件信息
        ComponentsBundles componentsBundles = ComponentsBundles.cloneWithWithOutBundlesAndComponents(local);

        List<ApolloComponent> settleComponent = new ArrayList<>();


        // Every local component except the one being updated, under its code or as the alias it
        // resolves to, is kept unchanged. The updated one is appended last.
        List<ApolloComponent> components = local.getComponents();
        ApolloComponent componentInLocal = ApolloComponent.findComponentInList(component, components);
        for (ApolloComponent apolloComponent : components) {
            if (!apolloComponent.getComponent().equals(component) && apolloComponent != componentInLocal) {
                settleComponent.add(apolloComponent);
            }
        }

        // The match may be an alias with a different code than `component`. When remote has no
        // match, nothing is appended, so the component leaves the list.
        ApolloComponent componentInRemote = ApolloComponent.findComponentInList(component, remote.getComponents());
        if (componentInRemote != null) {
            settleComponent.add(componentInRemote);
        }

        componentsBundles.setComponents(settleComponent);

        // Bundles the updated component needs, resolved from remote, go first, so their remote
        // versions win over local bundles of the same name.
        List<ApolloBundleBean> settleBundles = new ArrayList<>(bundleInRemoteList);

        List<ApolloBundleBean> localBundles = local.getBundles();
        for (ApolloBundleBean apolloBundleBean : localBundles) {
            if (apolloBundleBean.isRemove()) {
                ApolloBundleBean bundleInRemote = ApolloComponentsGenerator.findApolloBundleBeanByName(apolloBundleBean.getBundleName(), settleBundles);
                if (bundleInRemote != null) {
                    bundleInRemote.setRemove(true);
                }
            }
            // contains uses ApolloBundleBean.equals, a case-insensitive name match, so each
            // remaining local bundle is appended once after the remote ones. For example, remote
            // [A 2.0] and local [A 1.0, B 1.0] give [A 2.0, B 1.0]. The removal flag is copied
            // before this check, so a removed local bundle with no remote counterpart is appended
            // carrying its own flag.
            if (!settleBundles.contains(apolloBundleBean)) {
                settleBundles.add(apolloBundleBean);
            }
        }

        componentsBundles.setBundles(settleBundles);
        return componentsBundles;
    }


    /**
     * @param form  内置版本
     * @param form2 线上最新版本
     * @return 能升级的组件列表
     */
    public List<ApolloComponent> getDiffComponents(ComponentsBundles form, ComponentsBundles form2) {
        // Only components of form are examined, so a component that exists only in form2 never
        // appears; each entry is form's own instance.
        List<ApolloComponent> objects = new ArrayList<>();
        List<ApolloComponent> formComponents = form.getComponents();
        for (ApolloComponent formComponent : formComponents) {
            boolean canUpdateByComponent = isUpdatableByComponent(form, form2, formComponent.getComponent());
            if (canUpdateByComponent) {
                objects.add(formComponent);
            }
        }
        return objects;
    }


    /**
     * Both lookups use alias matching, so componentName may find entries with different codes on
     * each side. Returns true when the component exists on only one side, when its own bundle
     * names differ, or when a named bundle resolves to a different version.
     */
    public boolean isUpdatableByComponent(ComponentsBundles form, ComponentsBundles form2, String componentName) {
        ApolloComponent form2Component = ApolloComponent.findComponentInList(componentName, form2.getComponents());
        ApolloComponent formComponent = ApolloComponent.findComponentInList(componentName, form.getComponents());

        boolean isDiff = ApolloComponent.isDiff(formComponent, form2Component);
        if (isDiff) {
            return true;
        }
        // Neither side has the component.
        if (formComponent == null) {
            return false;
        }
        // Both components are non-null here and have the same bundle names. Names missing from a
        // bundle list are skipped by findAllBundleByComponent, so a bundle that resolves on only
        // one side makes the sizes differ and counts as a difference.
        List<ApolloBundleBean> formComponentBundles = findAllBundleByComponent(formComponent, form.getBundles());
        List<ApolloBundleBean> form2ComponentBundles = findAllBundleByComponent(form2Component, form2.getBundles());
        boolean bundlesDiff = ApolloBundleBean.isDiff(formComponentBundles, form2ComponentBundles);
        if (bundlesDiff) {
            return true;
        }
        return false;
    }

    /**
     * Wraps the matched component in a one-element list, where it is null when form has no match,
     * and returns the generator's bundles in the generator's order.
     */
    public List<ApolloBundleBean> getBundlesByUpdateComponent(String component, ComponentsBundles form) {
        ApolloComponent componentInList = ApolloComponent.findComponentInList(component, form.getComponents());
        List<ApolloComponent> objects = new ArrayList<>();
        objects.add(componentInList);

        List<ApolloBundleBean> apolloBundleBeans = new ArrayList<>();
        LinkedHashSet<ApolloBundleBean> apolloBundleBeanList = ApolloComponentsGenerator.generateBundlesByComponents(objects, form.getBundles()).getApolloBundleBeanList();
        for (ApolloBundleBean apolloBundleBean : apolloBundleBeanList) {
            apolloBundleBeans.add(apolloBundleBean);
        }
        return apolloBundleBeans;
    }

    /**
     * Resolves the component's own bundle names, not flatBundles, against the given bundle list in
     * name order, dropping names that do not resolve.
     */
    private List<ApolloBundleBean> findAllBundleByComponent(ApolloComponent formComponent, List<ApolloBundleBean> bundles) {
        List<String> componentBundles = formComponent.getBundles();
        List<ApolloBundleBean> objects = new ArrayList<>();
        for (String componentBundle : componentBundles) {
            ApolloBundleBean bean = ApolloComponentsGenerator.findApolloBundleBeanByName(componentBundle, bundles);
            if (bean != null) {
                objects.add(bean);
            }
        }
        return objects;
    }

    /**
     * Returns true only when both updateTime strings are non-empty and VersionComparatorUtil ranks
     * local before remote, so a missing time never triggers an update.
     */
    public boolean isNeedUpdate(ComponentsBundles local, ComponentsBundles remote) {
        String formUpdateTime = local.getUpdateTime();
        String form2UpdateTime = remote.getUpdateTime();
        if (StringUtils.isEmpty(formUpdateTime) || StringUtils.isEmpty(form2UpdateTime)) {
            return false;
        }
        return VersionComparatorUtil.compare(formUpdateTime, form2UpdateTime) < 0;
    }

    /**
     * Requires both configurations and a baseline that VersionComparatorUtil ranks as equal; any
     * different baseline, newer or older, returns false.
     */
    public boolean canUpdate(ComponentsBundles local, ComponentsBundles remote) {
        if (local == null || remote == null) {
            return false;
        }
        int compare = VersionComparatorUtil.compare(local.getBaseLine(), remote.getBaseLine());

        return compare == 0;
    }
}
