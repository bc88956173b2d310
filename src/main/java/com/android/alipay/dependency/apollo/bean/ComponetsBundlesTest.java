/*
 * Reads a combined components-and-bundles JSON file from a fixed path and prints the raw text and
 * the parsed object. It then expands every component through generateBundlesByComponents into one
 * shared generator. Finally it prints each collected bundle in insertion order, so a bundle
 * reached from several components appears once.
 */
package com.android.alipay.dependency.apollo.bean;

import com.alibaba.fastjson.JSONObject;
import com.android.alipay.dependency.apollo.ApolloBundleBean;
import com.android.alipay.dependency.apollo.ApolloComponent;
import com.android.alipay.dependency.apollo.ApolloComponentsGenerator;
import com.android.alipay.dependency.apollo.BundleDependencyGenerator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ComponetsBundlesTest {

  public static void main(String[] args) throws IOException {
    String path = "/Users/devuser/mpaas_code/dependcychecker/products/new.json";
    String componetsBundlesStr = FileUtils.readFileToString(new File(path));
    System.out.println(componetsBundlesStr);

    ComponentsBundles componentsBundles = JSONObject.parseObject(componetsBundlesStr, ComponentsBundles.class);
    System.out.println(componentsBundles.toString());
    List<ApolloComponent> components = componentsBundles.getComponents();
    // Components with a flat bundle list contribute those beans directly; the others are expanded
    // through their dependencies.
    BundleDependencyGenerator bundleDependencyGenerator = ApolloComponentsGenerator.generateBundlesByComponents(components, componentsBundles.getBundles());
    for (ApolloBundleBean apolloBundleBean : bundleDependencyGenerator.getApolloBundleBeanList()) {
      System.out.println(apolloBundleBean.toString());
    }
  }

}
