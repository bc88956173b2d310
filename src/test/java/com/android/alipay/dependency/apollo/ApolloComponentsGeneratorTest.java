/*
 * Checks how ApolloComponentsGenerator expands components into bundles and how ApolloComponent and
 * ApolloBundleBean decide lookup and difference. The tests build components by hand or parse
 * bundle beans from inline JSON with fastjson, and they use the fixture files for real dependency
 * graphs. Bundles are walked breadth first, each one once, through cycles and missing references,
 * while components with flat bundles are taken as listed.
 */
package com.android.alipay.dependency.apollo;

import com.alibaba.fastjson.JSON;
import com.android.alipay.dependency.apollo.bean.ComponentsBundles;
import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.android.alipay.test.TestData.names;
import static com.android.alipay.test.TestData.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ApolloComponentsGeneratorTest {

    /**
     * A component whose own bundles are exactly the given names.
     */
    private static ApolloComponent component(String code, String... bundles) {
        ApolloComponent component = new ApolloComponent();
        component.setComponent(code);
        component.setBundles(Arrays.asList(bundles));
        return component;
    }

    @Test
    public void componentsPulledInByBundleDependencies() throws IOException {
        ComponentsBundles local = read("componets_bundles.json");
        ApolloComponent rpc = ApolloComponent.findComponentInList("RPC", local.getComponents());
        List<ApolloComponent> all = ApolloComponentsGenerator.findAllComponentsAndAllBundles(
                Collections.singletonList(rpc), local.getComponents(), local.getBundles());
        // RPC's bundles depend on framework bundles, so FRAMEWORK is pulled in; the dump wraps
        // codes in brackets, with a comma after each one.
        assertEquals("[RPC,FRAMEWORK,]", ApolloComponentsGenerator.dumpComponent(all));
        assertEquals("[]", ApolloComponentsGenerator.dumpComponent(Collections.emptyList()));
    }

    @Test
    public void bundleAndDependenciesBreadthFirstOnceEachThroughCycles() {
        // a and b depend on each other, b also names a bundle that is absent, and unused is never
        // referenced.
        List<ApolloBundleBean> beans = JSON.parseArray("[{bundleName:'a', dependBundles:[{bundleName:'b'}, {bundleName:'c'}]},"
                + "{bundleName:'b', dependBundles:[{bundleName:'a'}, {bundleName:'missing'}]},"
                + "{bundleName:'c', dependBundles:[{bundleName:'b'}]}, {bundleName:'unused'}]", ApolloBundleBean.class);
        BundleDependencyGenerator generator = new BundleDependencyGenerator();
        // Upper-case "A" still finds bean "a"; the cycle is visited once, the missing name is
        // skipped and unused is never reached.
        ApolloComponentsGenerator.addBundleAndDependency("A", generator, beans);
        assertEquals(Arrays.asList("a", "b", "c"), names(generator.getApolloBundleBeanList()));
    }

    @Test
    public void flatBundlesAreTakenAsListedOthersAreWalked() throws IOException {
        ComponentsBundles remote = read("componets_bundles2.json");
        ApolloComponent tinyApp = ApolloComponent.findComponentInList("TINYAPP", remote.getComponents());
        // The null entry is skipped, and TINYAPP's flat bundles are taken exactly as listed.
        assertEquals(Arrays.asList("tinyapp", "common"), names(ApolloComponentsGenerator
                .generateBundlesByComponents(Arrays.asList(null, tinyApp), remote.getBundles()).getApolloBundleBeanList()));
        // Without flat bundles the dependencies are walked, which gives eight bundles.
        tinyApp.setFlatBundles(null);
        assertEquals(Arrays.asList("tinyapp", "rpc", "framework", "transport", "crypto", "common", "wire", "securityguard"),
                names(ApolloComponentsGenerator.generateBundlesByComponents(Arrays.asList(tinyApp), remote.getBundles())
                        .getApolloBundleBeanList()));
    }

    @Test
    public void findComponentInListMatchesCodeOrAliasInListOrder() {
        List<ApolloComponent> components = Arrays.asList(component("TINYAPP"), component("TINYPROGRAM"), component("RPC"));
        // TINYPROGRAM and MINIPROGRAM-BLUETOOTH resolve to the TINYAPP entry, the first match in
        // list order; TINYVIDEO matches nothing and gives null.
        assertSame(components.get(0), ApolloComponent.findComponentInList("TINYPROGRAM", components));
        assertSame(components.get(0), ApolloComponent.findComponentInList("MINIPROGRAM-BLUETOOTH", components));
        assertSame(components.get(2), ApolloComponent.findComponentInList("RPC", components));
        assertNull(ApolloComponent.findComponentInList("TINYVIDEO", components));
    }

    @Test
    public void componentsDifferByOwnBundleNamesInAnyOrder() {
        ApolloComponent rpc = component("RPC", "a", "b");
        // Bundle order does not matter, but a missing or different name does, and a null component
        // always counts as different.
        assertFalse(ApolloComponent.isDiff(rpc, component("RPC", "b", "a")));
        assertTrue(ApolloComponent.isDiff(rpc, component("RPC", "a")));
        assertTrue(ApolloComponent.isDiff(rpc, component("RPC", "a", "c")));
        assertTrue(ApolloComponent.isDiff(rpc, null));
    }

    @Test
    public void bundlesDifferByCountNameOrVersion() {
        List<ApolloBundleBean> bundles = JSON.parseArray("[{bundleName:'a', bundleGav:'g:a:1.0@jar'},"
                + "{bundleName:'b', bundleGav:'g:b:1.0@jar'}]", ApolloBundleBean.class);
        // Names match regardless of case and order, and the added ":api" classifier is ignored, so
        // only the versions are compared.
        assertFalse(ApolloBundleBean.isDiff(bundles, JSON.parseArray("[{bundleName:'B', bundleGav:'g:b:1.0@jar'},"
                + "{bundleName:'a', bundleGav:'g:a:1.0:api@jar'}]", ApolloBundleBean.class)));
        // A different count, version or name each counts as a difference, while null and an empty
        // list count as equal.
        assertTrue(ApolloBundleBean.isDiff(bundles, bundles.subList(0, 1)));
        assertTrue(ApolloBundleBean.isDiff(bundles, JSON.parseArray("[{bundleName:'a', bundleGav:'g:a:1.0@jar'},"
                + "{bundleName:'b', bundleGav:'g:b:1.1@jar'}]", ApolloBundleBean.class)));
        assertTrue(ApolloBundleBean.isDiff(bundles, JSON.parseArray("[{bundleName:'a', bundleGav:'g:a:1.0@jar'},"
                + "{bundleName:'c', bundleGav:'g:b:1.0@jar'}]", ApolloBundleBean.class)));
        assertFalse(ApolloBundleBean.isDiff(null, Collections.emptyList()));
    }
}
