/*
 * Declares a class with no fields or methods.
 */
package com.android.alipay.dependency.apollo;

public class BundleGradleBuilder {
}
