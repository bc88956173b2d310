/*
 * Returns the JVM working directory from the user.dir system property.
 */
package com.android.alipay.test;

public class TestHome {
    public static String home(){
        return System.getProperty("user.dir");
    }
}
