/*
 * Holds a bundle's name, its GAV coordinate and an int intersection; ApolloBundleBean keeps a list
 * of these as its dependBundles.
 */
package com.android.alipay.dependency;

public class ApolloBundle {

    private String bundleGav; // com.mpaas.phone.android-phone-mobilecommon-dynamicrelease:10.1.20.41:boot-api@jar
    private int intersection;


    private String bundleName;

    public String getBundleGav() {
        return bundleGav;
    }

    public void setBundleGav(String bundleGav) {
        this.bundleGav = bundleGav;
    }

    public int getIntersection() {
        return intersection;
    }

    public void setIntersection(int intersection) {
        this.intersection = intersection;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }
}
