/*
 * Declares an empty class with no fields or methods.
 */
package com.android.alipay.dependency.apollo.check;

public class CheckComponentsDuplicate {
}
