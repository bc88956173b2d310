/*
 * Static helpers that split a coordinate string such as "group:artifact:version@ext" into its
 * parts, after dropping everything from the first '@'. gav pulls that coordinate out of a quoted
 * dependency line, and compileV chains gav into version. The version, ga, g and a helpers return
 * null for null or empty input.
 */
package com.android.alipay.dependency.gav;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GAVFormer {
    /**
     * Example: "a:b:1.0@jar" becomes "a:b:1.0" and then yields "1.0".
     */
    public static String version(String gav) {
        if (null == gav || gav.length() == 0) {
            return null;
        }
        String filterAT = filterAT(gav);
        String[] split = filterAT.split(":");
        return split[2];
    }


    /**
     * A string without '@' is returned whole.
     */
    private static String filterAT(String gav) {
        return gav.split("@")[0];
    }

    public static void main(String[] args) {
        // Demonstration only; none of the other methods use it.
        String string = "provided 'com.alipay.android.phone.mobilesdk:rpc-build:1.7.3.170612110614:api@jar'";

        System.err.println(Arrays.toString(string.split("'")));


        Pattern compile = Pattern.compile("'[\\w\\s\\d\\d]'");
        Matcher matcher = compile.matcher(string);
        if (matcher.find()) {
            System.err.println(matcher.group(0).replace("'", ""));
        }
        System.err.println("//        provided \"com.alipay.android.phone.mobilesdk:logging-build:2.0.2.171229144512@jar\"\n");
    }


    /**
     * Joins the first two fields, so "a:b:1.0@jar" gives "a:b".
     */
    public static String ga(String gav) {
        if (null == gav || gav.length() == 0) {
            return null;
        }
        String filterAT = filterAT(gav);
        String[] split = filterAT.split(":");
        return split[0] + ":" + split[1];
    }

    private static final Pattern compile_string1 = Pattern.compile("'[\\:\\w\\d\\.]+'");

    private static final Pattern compile_string2 = Pattern.compile("\"[\\:\\w\\d\\.]+\"");

    /**
     * Single quotes are checked before double quotes; it returns the text between the first pair,
     * so "provided 'x:y:1.0@jar'" gives "x:y:1.0@jar", and null when no quote is present.
     */
    public static String gav(String compile) {
        boolean contains = compile.contains("'");
        if (contains) {
            return compile.split("'")[1];
        }
        contains = compile.contains("\"");
        if (contains) {
            return compile.split("\"")[1];
        }
        return null;
    }

    /**
     * Returns null when gav finds no quoted text.
     */
    public static String compileV(String compile) {
        String gav = gav(compile);
        return version(gav);
    }

    /**
     * Returns the first field, for example "a" from "a:b:1.0".
     */
    public static String g(String gav) {
        if (null == gav || gav.length() == 0) {
            return null;
        }
        String filterAT = filterAT(gav);
        String[] split = filterAT.split(":");
        return split[0];
    }

    /**
     * Returns the second field, for example "b" from "a:b:1.0".
     */
    public static String a(String gav) {
        if (null == gav || gav.length() == 0) {
            return null;
        }
        String filterAT = filterAT(gav);
        String[] split = filterAT.split(":");
        return split[1];
    }
}
