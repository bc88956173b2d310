/*
 * Holds one baseline version string paired with a URL; each setter returns the same object, so an
 * entry can be built in one chained expression.
 */
package com.android.alipay.baseline.apollo.bean;

public class BaseLineUpdateVersionBean {

    private String version;

    private String url;

    public String getVersion() {
        return version;
    }

    public BaseLineUpdateVersionBean setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BaseLineUpdateVersionBean setUrl(String url) {
        this.url = url;
        return this;
    }
}
