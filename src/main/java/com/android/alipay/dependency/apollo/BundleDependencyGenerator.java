/*
 * Collects ApolloBundleBean entries into an insertion-ordered set that serves both as the visited
 * marker and as the ordered result of an expansion.
 */
package com.android.alipay.dependency.apollo;

import java.util.LinkedHashSet;

public class BundleDependencyGenerator {

  /**
   * Duplicates are decided by ApolloBundleBean's equals and hashCode; one null entry is allowed.
   */
  private LinkedHashSet<ApolloBundleBean> mApolloBundleBeanList = new LinkedHashSet<>();

  public LinkedHashSet<ApolloBundleBean> getApolloBundleBeanList() {
    return mApolloBundleBeanList;
  }

  public void setApolloBundleBeanList(
      LinkedHashSet<ApolloBundleBean> apolloBundleBeanList) {
    mApolloBundleBeanList = apolloBundleBeanList;
  }

  public boolean isHasAdded(ApolloBundleBean bundleBean) {
    return mApolloBundleBeanList.contains(bundleBean);
  }

  /**
   * Returns false when the bean was already present.
   */
  public boolean addDependency(ApolloBundleBean bundleBean) {
    return mApolloBundleBeanList.add(bundleBean);
  }
}
