/*
 * Finds, for each component, the other components its bundles reach through transitive bundle
 * dependencies. Bundle names are expanded breadth-first by addBundleAndDependency into a
 * BundleDependencyGenerator, whose insertion-ordered set is shared across the bundles and
 * components of one call. Each collected bundle is then mapped back to the first component that
 * lists its name. findAllComponentsAndAllBundles repeats that expansion until a pass stops
 * changing the component count. All lookups are linear scans over plain lists.
 */
package com.android.alipay.dependency.apollo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alipay.dependency.ApolloBundle;
import com.android.alipay.dependency.apollo.bean.ComponentsBundles;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.gradle.internal.impldep.org.testng.collections.Lists;

public class ApolloComponentsGenerator {

  public static void main(String[] args) throws IOException {
    directDepend();
  }

  public static void directDepend() throws IOException {
    ApolloComponent apolloCommonent =
        JSON.parseObject("{\n"
            + "      \"bundles\": [\n"
            + "        \"android-phone-thirdparty-wire\",\n"
            + "        \"android-phone-thirdparty-securityguard\",\n"
            + "        \"android-phone-mobilesdk-transport\",\n"
            + "        \"android-phone-mobilesdk-rpc\",\n"
            + "        \"android-phone-mobilesdk-crypto\",\n"
            + "        \"android-phone-mobilesdk-transportext\",\n"
            + "        \"android-phone-mobilesdk-netsdkextdependapi\",\n"
            + "        \"android-phone-mobilesdk-netsdkextdepend\"\n"
            + "      ],\n"
            + "      \"component\": \"RPC\",\n"
            + "      \"component_name\": \"移动网关\"\n"
            + "    }", ApolloComponent.class);

    // readFileToString without a charset decodes with the platform default charset, so the file's
    // encoding must match it.
    String componets_bundles_path = "/Users/devuser/mpaas_code/dependcychecker/products/componets_bundles.json";
    String componetsBundlesStr = FileUtils.readFileToString(new File(componets_bundles_path));
    ComponentsBundles componetsBundles = ComponentsBundles.form(componetsBundlesStr);
    // Each component gets its own fresh expansion, so one component's bundle closure never leaks
    // into the next component's output.
    for (ApolloComponent component : componetsBundles.getComponents()) {
      List<ApolloComponent> dependComponent = findDependComponents(component, componetsBundles);
      System.out.println("current" + component.getComponent());
      System.out.println(dumpComponent(dependComponent));
    }
  }

  /**
   * Every entry is followed by a comma, so ["RPC","X"] prints as "[RPC,X,]" and an empty list
   * prints as "[]".
   */
  public static String dumpComponent(List<ApolloComponent> dependComponent) {
    StringBuffer buffer = new StringBuffer();
    buffer.append("[");
    for (ApolloComponent commonent : dependComponent) {
      buffer.append(commonent.getComponent());
      buffer.append(",");
    }
    buffer.append("]");
    return buffer.toString();
  }

  /**
   * Runs a single expansion pass rather than the repeated one in findAllComponentsAndAllBundles.
   * Bundles with no owning component are dropped, and contains() keeps the first occurrence, so
   * components come out in the order their bundles were first reached.
   */
  private static List<ApolloComponent> findDependComponents(ApolloComponent apolloCommonent,
      ComponentsBundles componentsBundles) {
    BundleDependencyGenerator generator = new BundleDependencyGenerator();
    addComponent(apolloCommonent.getBundles(), generator, componentsBundles.getBundles());
    LinkedHashSet<ApolloBundleBean> apolloBundleBeanList = generator.getApolloBundleBeanList();
    List<ApolloComponent> objects = Lists.newArrayList();
    for (ApolloBundleBean apolloBundleBean : apolloBundleBeanList) {
      ApolloComponent componentByBundle = findComponentByBundle(componentsBundles.getComponents(),
          apolloBundleBean);
      if (componentByBundle != null) {
        if (objects.contains(componentByBundle)) {
          continue;
        }
        objects.add(componentByBundle);
      }
    }
    return objects;
  }

  /**
   * All components share one generator here, so a bundle reached from several components is
   * printed only once, in first-reached order.
   */
  private static void beforeTest() {
    String path = "/Users/devuser/mpaas_code/dependcychecker/products/cp_change_9078.json";
    String tryReadBundleBeans = tryReadFileToString(path);
    List<ApolloBundleBean> apolloBundleBeans = JSONObject.parseArray(tryReadBundleBeans, ApolloBundleBean.class);
    for (ApolloBundleBean apolloBundleBean : apolloBundleBeans) {
      System.out.println(apolloBundleBean.isRemove());
    }

    String componets_json = "/Users/devuser/mpaas_code/dependcychecker/test/components.json";
    String tryReadFileToString = tryReadFileToString(componets_json);
    Components components = JSONObject.parseObject(tryReadFileToString, Components.class);
    System.out.println(components.toString());

    BundleDependencyGenerator generator = new BundleDependencyGenerator();

    for (ApolloComponent component : components.getComponents()) {
      addComponent(component.getBundles(), generator, apolloBundleBeans);
    }

    System.out.println("=====------START BUILD------=====");
    for (ApolloBundleBean apolloBundleBean : generator.getApolloBundleBeanList()) {
      System.out.println(apolloBundleBean.toString());
    }
    System.out.println("=====------END BUILD------=====");
  }

  /**
   * @param commonents    初始搜索的组件
   * @param allCommonents 总的组件
   * */
  public static List<ApolloComponent> findAllComponentsAndAllBundles(List<ApolloComponent> commonents,
      List<ApolloComponent> allCommonents, List<ApolloBundleBean> allBundles) {
    // Iterates to a fixed point on the list size. For example, a start of [A] whose first pass
    // yields [A,B] gives 2 != 1, so it repeats with [A,B]; if that pass yields [A,B] again, 2 == 2
    // and the loop stops. Only counts are compared, so it stops as soon as a pass returns as many
    // components as it was given. An empty start returns an empty list after one pass.
    int size;
    int realSize;
    List<ApolloComponent> pre = commonents;
    List<ApolloComponent> current = Lists.newArrayList();
    do {
      current = findAllDependComponents(pre, allCommonents, allBundles);
      size = current.size();
      realSize = pre.size();
      pre = current;
    } while (size != realSize);
    return current;
  }

  /**
   * @param commonents 获取当前组件依赖的组件
   * @param allCommonents 总的组件
   * @param allBundles    全部的bundles
   */
  private static List<ApolloComponent> findAllDependComponents(List<ApolloComponent> commonents,
      List<ApolloComponent> allCommonents, List<ApolloBundleBean> allBundles) {
    // generateBundlesByComponents honours a component's flat bundle list when present, unlike
    // addComponent alone.
    BundleDependencyGenerator bundleDependencyGenerator = generateBundlesByComponents(commonents, allBundles);
    LinkedHashSet<ApolloBundleBean> apolloBundleBeanList = bundleDependencyGenerator.getApolloBundleBeanList();
    return findComponentsByBundles(allCommonents, apolloBundleBeanList);
  }

  /**
   * 通过Bundles集合查询到对应的组件信息
   * */
  public static List<ApolloComponent> findComponentsByBundles(List<ApolloComponent> allCommonents ,
      LinkedHashSet<ApolloBundleBean> apolloBundleBeanList) {
    // A bundle with no owning component yields null, and that null is added once, because
    // contains(null) blocks repeats. generateBundlesByComponents skips the null entry on the next
    // pass.
    List<ApolloComponent> objects = Lists.newArrayList();
    for (ApolloBundleBean apolloBundleBean : apolloBundleBeanList) {
      ApolloComponent componentByBundle = findComponentByBundle(allCommonents, apolloBundleBean);
      if (!objects.contains(componentByBundle)) {
        objects.add(componentByBundle);
      }
    }
    return objects;
  }

  /**
  * 通过Bundle搜索第一个符合条件的Bundle的组件
  * */
  public static ApolloComponent findComponentByBundle(List<ApolloComponent> components,
      ApolloBundleBean bundleBean) {
    if (components == null || bundleBean == null) {
      return null;
    }
    // List.contains compares names with equals, so this match is case-sensitive, unlike the
    // case-insensitive name lookup in findApolloBundleBeanByName. The first component in list
    // order wins when several list the same bundle.
    for (ApolloComponent component : components) {
      if (component.getBundles().contains(bundleBean.getBundleName())) {
        return component;
      }
    }
    System.out.println("not found" + bundleBean.getBundleName());
    return null;
  }

  /**
   * One generator collects bundles for every component, so bundles shared between components
   * collapse into one set entry.
   */
  public static BundleDependencyGenerator generateBundlesByComponents(List<ApolloComponent> components , List<ApolloBundleBean> bundles) {
    BundleDependencyGenerator generator = new BundleDependencyGenerator();
    for (ApolloComponent component : components) {
      if (component == null) {
        continue;
      }
      // A non-empty flat list is added as is, without following dependencies. A name that is not
      // found adds null to the set, which LinkedHashSet accepts once.
      List<String> flatBundles = component.getFlatBundles();
      if (flatBundles != null && !flatBundles.isEmpty()) {
        for (String bundleName : flatBundles) {
          generator.addDependency(findApolloBundleBeanByName(bundleName, bundles));
        }
      }else {
        addComponent(component.getBundles(), generator , bundles);
      }
    }
    return generator;
  }

  /**
   * The bundles list must be non-null. Because the generator is shared, a bundle already collected
   * by an earlier name stops that branch of the traversal at once.
   */
  public static void addComponent(List<String> bundles, BundleDependencyGenerator generator, List<ApolloBundleBean> apolloBundleBeans) {
    for (String bundle : bundles) {
      addBundleAndDependency(bundle, generator, apolloBundleBeans);
    }
  }

  /**
   * Breadth-first walk over the dependency graph. If A depends on B and C, and B depends on C, the
   * queue goes A, B, C, C: A, B and C are added in that order, and the second C is skipped.
   */
  public static void addBundleAndDependency(String bundle, BundleDependencyGenerator generator, List<ApolloBundleBean> apolloBundleBeans) {
    ApolloBundleBean bundleBean = findApolloBundleBeanByName(bundle, apolloBundleBeans);
    Queue<ApolloBundleBean> q = new LinkedList<>();
    // An unknown name enqueues null; LinkedList accepts it, and the loop below discards it.
    q.offer(bundleBean);
    while (!q.isEmpty()) {
      ApolloBundleBean poll = q.poll();
      // The visited check stops cycles from looping forever; a bundle can be queued several times
      // but is expanded once. Null entries, meaning unresolved names, are dropped without notice.
      if (!generator.isHasAdded(poll) && poll != null) {
        // getDependBundles() must not return null, or the stream call throws.
        List<String> depends =poll.getDependBundles().stream().map(ApolloBundle::getBundleName)
            .collect(Collectors.toList());
        // Each bundle is added before any of its dependencies, so set order is breadth-first from
        // the starting bundle.
        generator.addDependency(poll);
        for (String depend : depends) {
          ApolloBundleBean apolloBundleBeanByName = findApolloBundleBeanByName(depend, apolloBundleBeans);
          q.offer(apolloBundleBeanByName);
        }
      }

     }
  }

  /**
   * Returns the first bean whose name equals the argument ignoring case, or null when none matches
   * or the argument is null. Null entries in the list are logged and skipped.
   */
  public static ApolloBundleBean findApolloBundleBeanByName(String bundle , List<ApolloBundleBean> apolloBundleBeans) {
    for (ApolloBundleBean apolloBundleBean : apolloBundleBeans) {
      if (apolloBundleBean == null) {
        System.out.println("ApolloBundleBean is null");
        System.out.println(apolloBundleBeans.toString());
        continue;
      }
      if (apolloBundleBean.getBundleName().equalsIgnoreCase(bundle)) {
        return apolloBundleBean;
      }
    }
    return null;
  }



  /**
   * Any IOException is printed and turned into a null return, so callers must handle null instead
   * of an exception.
   */
  public static String tryReadFileToString(String path) {
    try {
      return FileUtils.readFileToString(new File(path));
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }
}
