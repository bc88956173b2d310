/*
 * Update policy that passes the chosen components and the full bundle list to
 * ApolloComponentsGenerator and returns the ordered bundle set from the generator it builds, so
 * which bundles are kept follows that generator's rules, not a plain name match.
 */
package com.android.alipay.baseline.apollo.dpendency;

import com.android.alipay.dependency.apollo.ApolloBundleBean;
import com.android.alipay.dependency.apollo.ApolloComponent;
import com.android.alipay.dependency.apollo.ApolloComponentsGenerator;
import com.android.alipay.dependency.apollo.BundleDependencyGenerator;

import java.util.LinkedHashSet;
import java.util.List;

public class DefaultUpdatePolicy implements IUpdatePolicy {

    @Override
    public LinkedHashSet<ApolloBundleBean> update(List<ApolloComponent> commonents, List<ApolloBundleBean> beans) {
        BundleDependencyGenerator generator = ApolloComponentsGenerator.generateBundlesByComponents(commonents, beans);
        return generator.getApolloBundleBeanList();
    }
}
