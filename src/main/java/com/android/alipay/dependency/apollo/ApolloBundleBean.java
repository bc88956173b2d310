/*
 * Holds one bundle entry of a configuration: its name, its GAV coordinate, dependency lists,
 * classifiers and a removal flag. Group, artifact and version are not stored; GAVFormer parses
 * them from bundleGav on each call, and isDiff and api build on the parsed version. equals
 * compares only bundleName, case-insensitively, which the list contains checks and name lookups in
 * UpdateVersion rely on.
 */
package com.android.alipay.dependency.apollo;

import com.android.alipay.dependency.ApolloBundle;
import com.android.alipay.dependency.gav.GAVFormer;
import com.android.alipay.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ApolloBundleBean {
    // com.mpaas.phone.android-phone-mobilecommon-dynamicrelease:10.1.20.41:boot-api@jar
    private String bundleGav;
    private String bundleName;

    private List<String> dependsGav = new ArrayList<>(); // 运行时需要依赖的gav

    private List<String> depends = new ArrayList<>();

    private List<String> classifier = new ArrayList<>(); // 扩展类

    private boolean isRemove = false; // 如果一个bundle在基线升级中移除了,在生成最终配置时,需要把这个配置进行删除

    private List<ApolloBundle> dependBundles = new ArrayList<>();

    /**
     * Compares by name and version, ignoring order. Lists of unequal size differ, and two empty
     * lists do not. Otherwise each bundle of the second list must be found by name in the first
     * with an identical version string, so [A 1.0, B 2.0] against [B 2.0, A 1.1] differs on A.
     */
    public static boolean isDiff(List<ApolloBundleBean> formComponentBundles, List<ApolloBundleBean> form2ComponentBundles) {
        int size = ListUtils.size(formComponentBundles);
        int size1 = ListUtils.size(form2ComponentBundles);
        if (size != size1) return true;
        if (size == 0) {
            return false;
        }
        for (ApolloBundleBean form2ComponentBundle : form2ComponentBundles) {
            ApolloBundleBean apolloBundleBeanByName = ApolloComponentsGenerator.findApolloBundleBeanByName(form2ComponentBundle.getBundleName(), formComponentBundles);
            if (apolloBundleBeanByName == null) {
                return true;
            }
            String version = form2ComponentBundle.v();
            String version1 = apolloBundleBeanByName.v();
            if (!version.equals(version1)) {
                return true;
            }
        }
        return false;

    }

    public static String api(ApolloBundleBean bean, String apiName) {
        String groupArtifact = bean.ga();
        String version = bean.v();
        StringBuffer sb = new StringBuffer();
        return sb.append(groupArtifact).append(":").append(version).append(":").append(apiName).append("@").append("jar").toString();
    }

    public boolean isRemove() {
        return isRemove;
    }

    public ApolloBundleBean setRemove(boolean remove) {
        isRemove = remove;
        return this;
    }

    public List<ApolloBundle> getDependBundles() {
        return dependBundles;
    }

    public ApolloBundleBean setDependBundles(List<ApolloBundle> dependBundles) {
        this.dependBundles = dependBundles;
        return this;
    }

    public String getBundleGav() {
        return bundleGav;
    }

    public void setBundleGav(String bundleGav) {
        this.bundleGav = bundleGav;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    @Deprecated
    public List<String> getDependsGav() {
        return dependsGav;
    }

    public void setDependsGav(List<String> dependsGav) {
        this.dependsGav = dependsGav;
    }

    @Deprecated
    public List<String> getDepends() {
        return depends;
    }

    public void setDepends(List<String> depends) {
        this.depends = depends;
    }

    /**
     * Each of these accessors parses bundleGav again, so changing bundleGav changes all four
     * results.
     */
    public String ga() {
        return GAVFormer.ga(bundleGav);
    }

    public String g() {
        return GAVFormer.g(bundleGav);
    }

    public String a() {
        return GAVFormer.a(bundleGav);
    }

    public String v() {
        return GAVFormer.version(bundleGav);
    }

    /**
     * Two beans with the same name but different GAVs or versions are equal, so contains treats a
     * newer version of a bundle as already present.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ApolloBundleBean)) {
            return false;
        }
        if (obj == null) {
            return false;
        }
        if (((ApolloBundleBean)obj).bundleName.equalsIgnoreCase(bundleName)) {
            return true;
        }
        return false;
    }

    public List<String> getClassifier() {
        return classifier;
    }

    public void setClassifier(List<String> classifier) {
        this.classifier = classifier;
    }

    @Override
    public String toString() {
        return "ApolloBundleBean{" +
                "bundleGav='" + bundleGav + '\'' +
                ", bundleName='" + bundleName + '\'' +
                ", dependsGav=" + dependsGav +
                ", depends=" + depends +
                ", classifier=" + classifier +
                ", dependBundles=" + dependBundles +
                '}';
    }
}
