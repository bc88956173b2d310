/*
 * Parses one dependency declaration into a Gav. The configuration is the text before the first
 * quote, and every other field comes from the quoted coordinate. Each field parser runs the same
 * regex again on the full line, then splits the match on ':'. isGavLine is a separate filter that
 * accepts only lines starting with bundle, manifest or provided.
 */
package com.android.alipay.dependency.gav;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GAVParser {

    public Gav parser(String dependency) {
        Gav gav = Gav.create();

        // Trimming keeps leading whitespace out of the configuration and out of the
        // isGavLine-style prefix.
        dependency = dependency.trim();

        // Each setter returns the same instance, so the chain fills one Gav in place.
        gav.setConfiguration(parseConfiguration(dependency))
                .setGroup(parseGroup(dependency))
                .setArtifact(parseArtifcact(dependency))
                .setVersion(parseVersion(dependency))
                .setClassifier(parseClassifier(dependency));
        return gav;
    }

    /**
     * Only checks the prefix after trimming; it does not check that a quoted coordinate follows.
     */
    public static boolean isGavLine(String line) {
        line = line.trim();
        return (line.startsWith("bundle") || line.startsWith("manifest") || line.startsWith("provided"));
    }

    private String parseGroup(String dependency) {
        String stringInDot = findStringInDot(dependency);
        String[] split = stringInDot.split(":");
        return split[0];
    }

    private String parseArtifcact(String dependency) {
        String stringInDot = findStringInDot(dependency);
        String[] split = stringInDot.split(":");
        return split[1];
    }

    /**
     * Only the third field is cut at '@', so "1.3.3.181107144844@jar" gives "1.3.3.181107144844".
     */
    private String parseVersion(String dependency) {
        String stringInDot = findStringInDot(dependency);
        String[] split = stringInDot.split(":");
        String s = split[2];
        if (s.contains("@")) {
            s = s.split("@")[0];
        }
        return s;
    }

    private String parseClassifier(String dependency) {
        String stringInDot = findStringInDot(dependency);
        String[] split = stringInDot.split(":");
        // the classifier is the fourth part: group:artifact:version:classifier
        if (split.length > 3) {
            String s = split[3];
            // For "...:1.3.3.181107144844:api@jar" the fourth field "api@jar" becomes "api".
            return s.split("@")[0];
        }
        return null;
    }

    /**
     * The opening and closing quotes may be either kind, and \S+ stops at whitespace; returns the
     * first captured run, or null when there is no match.
     */
    private String findStringInDot(String dependency) {
        final Pattern compile = Pattern.compile("[\\\"\\'](\\S+)[\\\"\\']");
        Matcher matcher = compile.matcher(dependency);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }


    /**
     * Double quotes are tried first. The prefix keeps its trailing space, so 'bundle "x:y:1"'
     * gives "bundle ", and a line that starts with a quote gives "".
     */
    private String parseConfiguration(String gav) {
        String[] split = gav.split("\"");
        if (split.length >= 2) {
            return split[0];
        }
        split = gav.split("'");
        if (split.length >= 2) {
            return split[0];
        }
        return null;
    }

    /**
     * Prints each parsed field for sample lines as a manual check.
     */
    public static void main(String[] args) {
        String group = new GAVParser().parseGroup("bundle \"com.alipay.android.phone.businesscommon:language-build:1.3.3.181107144844@jar\"");
        System.out.println(group);

        String artifcact = new GAVParser().parseArtifcact("bundle \"com.alipay.android.phone.businesscommon:language-build:1.3.3.181107144844@jar\"");
        System.out.println(artifcact);

        String v = new GAVParser().parseVersion("bundle \"com.alipay.android.phone.businesscommon:language-build:1.3.3.181107144844@jar\"");
        System.out.println(v);

        String classifier = new GAVParser().parseClassifier("bundle 'com.alipay.android.phone.businesscommon:language-build:1.3.3.181107144844:api@jar'");
        System.out.println(classifier);

    }

}
