/*
 * Checks the local baseline state operations of InstallComponents, UpdateBaseline and
 * UpdateVersion on fixture files read through TestData. Each test reads its own fresh copies of
 * the files, and the small helpers build inputs or reduce results to component codes and short
 * bundle names. Install and update put the touched component's bundles first, copy remove flags
 * from the local state, and take the baseline fields from whichever side the operation prescribes.
 * The checks on merge and upgrade cover the newer-version rules of the version comparison,
 * including empty and null baselines.
 */
package com.android.alipay.baseline.apollo.update;

import com.android.alipay.dependency.apollo.ApolloBundleBean;
import com.android.alipay.dependency.apollo.ApolloComponent;
import com.android.alipay.dependency.apollo.ApolloComponentsGenerator;
import com.android.alipay.dependency.apollo.bean.ComponentsBundles;
import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static com.android.alipay.test.TestData.names;
import static com.android.alipay.test.TestData.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Install, uninstall, merge and upgrade of a local baseline state, on the files under parser/test/
 * that the mains read: componets_bundles.json (10.1.20, FRAMEWORK and RPC, securityguard removed),
 * componets_bundles2.json (10.1.32, RPC without transportext, and TINYAPP) and
 * componets_bundles5.json (FRAMEWORK only).
 */
public class BaselineStateJobsTest {

    /**
     * A state holding only a baseline, enough for the canUpdate comparisons.
     */
    private static ComponentsBundles withBaseLine(String baseLine) {
        ComponentsBundles bundles = new ComponentsBundles();
        bundles.setBaseLine(baseLine);
        return bundles;
    }

    /**
     * Component codes in their stored order, which the install operations define.
     */
    private static List<String> components(ComponentsBundles bundles) {
        return bundles.getComponents().stream().map(ApolloComponent::getComponent).collect(Collectors.toList());
    }

    /**
     * Adds the shared "android-phone-" prefix, so callers pass only the short suffix.
     */
    private static ApolloBundleBean bundle(ComponentsBundles bundles, String suffix) {
        return ApolloComponentsGenerator.findApolloBundleBeanByName("android-phone-" + suffix, bundles.getBundles());
    }

    @Test
    public void installComponentPutsItsBundlesFirstAndFillsEmptyFieldsFromRemote() throws IOException {
        ComponentsBundles local = read("componets_bundles5.json");
        // Marks common as removed locally, to show that the local flag survives the install.
        bundle(local, "mobilesdk-common").setRemove(true);
        ComponentsBundles merge = new InstallComponents().installComponent("RPC", local, read("componets_bundles.json"));

        // The installed RPC goes ahead of the FRAMEWORK that was already present.
        assertEquals(Arrays.asList("RPC", "FRAMEWORK"), components(merge));
        // RPC's bundles come first and framework last, and common, which both components use,
        // appears only once.
        assertEquals(Arrays.asList("wire", "securityguard", "transport", "rpc", "crypto", "common", "transportext",
                "netsdkextdependapi", "netsdkextdepend", "framework"), names(merge.getBundles()));
        assertTrue(bundle(merge, "mobilesdk-common").isRemove());
        // securityguard carries its removed flag from the componets_bundles.json side.
        assertTrue(bundle(merge, "thirdparty-securityguard").isRemove());
        // These fields come from the remote because the FRAMEWORK-only local state leaves them
        // empty.
        assertEquals("10.1.20", merge.getBaseLine());
        assertEquals("cp_change_101", merge.getCpChangeId());
        assertEquals("2026-07-01 10:00:00", merge.getUpdateTime());

        // An empty code, or a component that the remote lacks, gives null rather than an unchanged
        // state.
        assertNull(new InstallComponents().installComponent("", local, read("componets_bundles.json")));
        assertNull(new InstallComponents().installComponent("PUSH", local, read("componets_bundles.json")));
        // Installing RPC where it already exists does not add it a second time.
        assertEquals(Arrays.asList("RPC", "FRAMEWORK"), components(new InstallComponents()
                .installComponent("RPC", read("componets_bundles.json"), read("componets_bundles2.json"))));
    }

    @Test
    public void installWithEssentialAddsMissingEssentialComponentsFirst() throws IOException {
        // Starting from an empty state, the essential FRAMEWORK is added as well.
        ComponentsBundles merge = new InstallComponents()
                .installComponentWithEssential("RPC", new ComponentsBundles(), read("componets_bundles.json"));
        assertEquals(Arrays.asList("RPC", "FRAMEWORK"), components(merge));
        // Index 9 is the last of ten bundles, so framework follows the nine RPC bundles.
        assertEquals("framework", names(merge.getBundles()).get(9));
        // Installing the essential component itself does not duplicate it.
        assertEquals(Arrays.asList("FRAMEWORK"), components(new InstallComponents()
                .installComponentWithEssential("FRAMEWORK", new ComponentsBundles(), read("componets_bundles.json"))));
    }

    @Test
    public void installAllComponentsStartsFromAnEmptyState() throws IOException {
        // All three remote components, with the baseline fields taken from the remote.
        ComponentsBundles all = new InstallComponents().installAllComponenents(read("componets_bundles2.json"));
        assertEquals(Arrays.asList("TINYAPP", "RPC", "FRAMEWORK"), components(all));
        assertEquals("10.1.32", all.getBaseLine());
        assertEquals("cp_change_132", all.getCpChangeId());
        assertEquals("2026-09-01 10:00:00", all.getUpdateTime());
    }

    @Test
    public void uninstallComponentKeepsTheOthersBundles() throws IOException {
        ComponentsBundles left = new InstallComponents().uninstallComponent("RPC", read("componets_bundles.json"));
        assertEquals(Arrays.asList("FRAMEWORK"), components(left));
        // common survives removing RPC because FRAMEWORK still lists it.
        assertEquals(Arrays.asList("framework", "common"), names(left.getBundles()));
        // A null code gives null.
        assertNull(new InstallComponents().uninstallComponent(null, read("componets_bundles.json")));
    }

    @Test
    public void mergeTakesRemoteDefinitionsOfLocalComponentsAndKeepsRemoveFlags() throws IOException {
        // Local 10.1.20 is merged with remote 10.1.32: only the local components are kept, so
        // TINYAPP stays out.
        ComponentsBundles merge = new UpdateBaseline().merge(read("componets_bundles.json"), read("componets_bundles2.json"));
        assertEquals("10.1.32", merge.getBaseLine());
        assertEquals(Arrays.asList("FRAMEWORK", "RPC"), components(merge));
        // transportext drops out because the remote RPC no longer lists it.
        assertEquals(Arrays.asList("framework", "common", "wire", "securityguard", "transport", "rpc", "crypto",
                "netsdkextdependapi", "netsdkextdepend"), names(merge.getBundles()));
        assertEquals("10.1.32.1", bundle(merge, "mobilesdk-rpc").v());
        // The remote version of rpc is taken, while securityguard keeps its local removed flag.
        assertTrue(bundle(merge, "thirdparty-securityguard").isRemove());
    }

    @Test
    public void mergeRefusesAnOlderRemoteOrOneMissingALocalComponent() throws IOException {
        UpdateBaseline updateBaseline = new UpdateBaseline();
        // A remote older than the local state is refused.
        assertThrows(IllegalStateException.class,
                () -> updateBaseline.merge(read("componets_bundles2.json"), read("componets_bundles.json")));
        ComponentsBundles remote = read("componets_bundles2.json");
        // Trimming the remote to its first component leaves a local component without a remote
        // definition, which is also refused.
        remote.setComponents(remote.getComponents().subList(0, 1));
        assertThrows(IllegalStateException.class, () -> updateBaseline.merge(read("componets_bundles.json"), remote));
    }

    @Test
    public void canUpdateOnlyToANewerBaseline() {
        UpdateBaseline updateBaseline = new UpdateBaseline();
        assertTrue(updateBaseline.canUpdate(withBaseLine("10.1.9"), withBaseLine("10.1.20")));
        assertFalse(updateBaseline.canUpdate(withBaseLine("10.1.20"), withBaseLine("10.1.9")));
        assertFalse(updateBaseline.canUpdate(withBaseLine("10.1.20"), withBaseLine("10.1.20")));
        assertTrue(updateBaseline.canUpdate(withBaseLine("10.1.20"), withBaseLine("10.1.20.1")));
        assertTrue(updateBaseline.canUpdate(withBaseLine(null), withBaseLine("10.1.20")));
        assertFalse(updateBaseline.canUpdate(withBaseLine("10.1.20"), withBaseLine("")));
        // A null local state gives false instead of throwing.
        assertFalse(updateBaseline.canUpdate(null, withBaseLine("10.1.20")));
    }

    @Test
    public void copyRemoveStateOnlySetsTheFlagByName() {
        // "A" is to match "a" regardless of case, "b" is already flagged on the new side, and
        // "gone" has no counterpart.
        List<ApolloBundleBean> oldBundles = Arrays.asList(bean("A", true), bean("b", false), bean("gone", true));
        List<ApolloBundleBean> newBundles = Arrays.asList(bean("a", false), bean("b", true));
        UpdateBaseline.copyRemoveState(oldBundles, newBundles);
        // The flag is copied across a case-only difference in name, and an existing true flag is
        // never cleared.
        assertTrue(newBundles.get(0).isRemove());
        assertTrue(newBundles.get(1).isRemove());
    }

    private static ApolloBundleBean bean(String name, boolean remove) {
        ApolloBundleBean bean = new ApolloBundleBean().setRemove(remove);
        bean.setBundleName(name);
        return bean;
    }

    @Test
    public void upgradeChecksCompareBaselineAndUpdateTime() throws IOException {
        UpdateVersion updateVersion = new UpdateVersion();
        ComponentsBundles local = read("componets_bundles.json");
        ComponentsBundles remote = read("componets_bundles2.json");
        // canUpdate holds against componets_bundles5.json but not against the later
        // componets_bundles2.json or null.
        assertTrue(updateVersion.canUpdate(local, read("componets_bundles5.json")));
        assertFalse(updateVersion.canUpdate(local, remote));
        assertFalse(updateVersion.canUpdate(local, null));

        // isNeedUpdate holds only from the older local state toward the later remote, and not for
        // the FRAMEWORK-only state.
        assertTrue(updateVersion.isNeedUpdate(local, remote));
        assertFalse(updateVersion.isNeedUpdate(remote, local));
        assertFalse(updateVersion.isNeedUpdate(read("componets_bundles5.json"), remote));
    }

    @Test
    public void diffComponentsAreThoseWhoseBundleNamesOrVersionsChanged() throws IOException {
        ComponentsBundles local = read("componets_bundles.json");
        List<ApolloComponent> diff = new UpdateVersion().getDiffComponents(local, read("componets_bundles2.json"));
        // Both components changed bundles between the two files; comparing a file with itself
        // gives an empty list.
        assertEquals(Arrays.asList("FRAMEWORK", "RPC"), diff.stream().map(ApolloComponent::getComponent).collect(Collectors.toList()));
        assertEquals(Collections.emptyList(), new UpdateVersion().getDiffComponents(local, read("componets_bundles.json")));
        // A component absent from both sides is not updatable.
        assertFalse(new UpdateVersion().isUpdatableByComponent(local, read("componets_bundles.json"), "PUSH"));
    }

    @Test
    public void upgradeToRemoteKeepsLocalComponentsWithRemoteBundles() throws IOException {
        ComponentsBundles upgraded = new UpdateVersion().upgradeToRemote(read("componets_bundles.json"), read("componets_bundles2.json"));
        // The baseline stays local, while versionCode and updateTime come from the remote.
        assertEquals("10.1.20", upgraded.getBaseLine());
        assertEquals(Integer.valueOf(132), upgraded.getVersionCode());
        assertEquals("2026-09-01 10:00:00", upgraded.getUpdateTime());
        assertEquals(Arrays.asList("FRAMEWORK", "RPC"), components(upgraded));
        assertEquals("10.1.32.1", bundle(upgraded, "mobilesdk-framework").v());
        // Bundle versions are taken from the remote, and remove flags from the local state.
        assertTrue(bundle(upgraded, "thirdparty-securityguard").isRemove());
    }

    @Test
    public void updateComponentsPutsRemoteBundlesOfOneComponentFirst() throws IOException {
        ComponentsBundles updated = new UpdateVersion().updateComponents("RPC", read("componets_bundles.json"), read("componets_bundles2.json"));
        assertEquals(Arrays.asList("FRAMEWORK", "RPC"), components(updated));
        // RPC's remote bundles go first; transportext, which the remote RPC lacks, moves to the
        // end with its local version 10.1.20.1.
        assertEquals(Arrays.asList("wire", "securityguard", "transport", "rpc", "crypto", "common",
                "netsdkextdependapi", "netsdkextdepend", "framework", "transportext"), names(updated.getBundles()));
        assertEquals("10.1.32.1", bundle(updated, "mobilesdk-rpc").v());
        assertEquals("10.1.20.1", bundle(updated, "mobilesdk-transportext").v());
        assertTrue(bundle(updated, "thirdparty-securityguard").isRemove());
        // With TINYAPP missing from the remote, the result carries only FRAMEWORK and RPC.
        assertEquals(Arrays.asList("FRAMEWORK", "RPC"), components(new UpdateVersion()
                .updateComponents("TINYAPP", read("componets_bundles2.json"), read("componets_bundles.json"))));
    }
}
