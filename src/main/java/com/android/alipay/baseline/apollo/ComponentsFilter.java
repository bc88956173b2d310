/*
 * Decides whether a component is kept, given the caller's source string.
 */
package com.android.alipay.baseline.apollo;

import com.android.alipay.dependency.apollo.ApolloComponent;

public interface ComponentsFilter {
	
	boolean isNeed(ApolloComponent component,String source);

}
