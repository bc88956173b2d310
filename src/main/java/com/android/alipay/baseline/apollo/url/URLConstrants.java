/*
 * Builds configuration URLs on a base chosen by the static debug flag: the dev base when it is
 * true, the release base otherwise. urlWithEnding adds a slash only when the ending lacks one, so
 * "a.json" and "/a.json" give the same URL.
 */
package com.android.alipay.baseline.apollo.url;

public class URLConstrants {
    // BASE_URL
    public static final String BASE_URL_OSS = "http://plugin-config.example/release";
    public static final String BASE_URL_OSS_DEBUG = "http://plugin-config.example/dev";

    public static boolean debug = false;

    public static String baseUrl() {
        if (debug) {
            return BASE_URL_OSS_DEBUG;
        } else {
            return BASE_URL_OSS;
        }
    }

    public static String urlWithEnding(String ending) {
        if (ending.startsWith("/")) {
            return baseUrl() + ending;
        } else {
            return baseUrl() + "/" + ending;
        }
    }
}
