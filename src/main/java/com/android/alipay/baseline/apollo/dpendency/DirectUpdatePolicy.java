/*
 * Update policy that keeps only the bundles whose names appear in some component's bundle list,
 * with no further expansion.
 */
package com.android.alipay.baseline.apollo.dpendency;

import com.android.alipay.dependency.apollo.ApolloBundleBean;
import com.android.alipay.dependency.apollo.ApolloComponent;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * 直接更新
 */
public class DirectUpdatePolicy implements IUpdatePolicy {
    @Override
    public LinkedHashSet<ApolloBundleBean> update(List<ApolloComponent> commonents, List<ApolloBundleBean> beans) {
        // Components form the outer loop and beans the inner one. The LinkedHashSet keeps
        // first-match order and holds a bundle named by several components only once.
        LinkedHashSet<ApolloBundleBean> set = new LinkedHashSet<ApolloBundleBean>();
        for( ApolloComponent commonent : commonents ){
            for( ApolloBundleBean bean : beans ){
                if( commonent.getBundles().contains(bean.getBundleName()) ){
                   set.add( bean );
                }
            }
        }
        return set;
    }
}
