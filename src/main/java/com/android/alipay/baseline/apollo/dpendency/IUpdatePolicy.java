/*
 * Contract for picking the bundles that a list of components needs from a bundle list, returned as
 * an insertion-ordered set.
 */
package com.android.alipay.baseline.apollo.dpendency;

import com.android.alipay.dependency.apollo.ApolloBundleBean;
import com.android.alipay.dependency.apollo.ApolloComponent;

import java.util.LinkedHashSet;
import java.util.List;

public interface IUpdatePolicy{

    /**
     * update
     * @param commonents 基线包装的模块
     * @param beans      a+基线
     */
    LinkedHashSet<ApolloBundleBean> update(List<ApolloComponent> commonents, List<ApolloBundleBean> beans);
}
