/*
 * Reads a JSON array of ApolloBundleBean records from a fixed local path and prints each one. It
 * then hands one bundle name and the parsed list to
 * ApolloComponentsGenerator.addBundleAndDependency, which fills a BundleDependencyGenerator. The
 * generator's bundles are printed to standard error as Gradle compile lines, in the insertion
 * order of its LinkedHashSet.
 */
package com.android.alipay.dependency;

import com.alibaba.fastjson.JSONObject;
import com.android.alipay.dependency.apollo.ApolloBundleBean;
import com.android.alipay.dependency.apollo.ApolloComponentsGenerator;
import com.android.alipay.dependency.apollo.BundleDependencyGenerator;

import java.util.LinkedHashSet;
import java.util.List;

public class FindDependencyByBundle {
    public static void main(String[] args) {
        String path = "/Users/developer/mpaas_code/dependcychecker/products/projectUniqueId=cp_change_9078.json";
        String tryReadBundleBeans = ApolloComponentsGenerator.tryReadFileToString(path);
        List<ApolloBundleBean> apolloBundleBeans = JSONObject.parseArray(tryReadBundleBeans, ApolloBundleBean.class);

        for (ApolloBundleBean apolloBundleBean : apolloBundleBeans) {
            System.out.println(apolloBundleBean);
        }

        BundleDependencyGenerator bundleDependencyGenerator = new BundleDependencyGenerator();
        ApolloComponentsGenerator.addBundleAndDependency("android-phone-mobilecommon-dynamicrelease",
                bundleDependencyGenerator, apolloBundleBeans);

        LinkedHashSet<ApolloBundleBean> apolloBundleBeanList = bundleDependencyGenerator.getApolloBundleBeanList();
        for (ApolloBundleBean bundleBean : apolloBundleBeanList) {
            // Each line has the form compile 'gav' and uses the bundle's full GAV string.
            System.err.println("compile '" + bundleBean.getBundleGav() + "'");
        }

    }
}
