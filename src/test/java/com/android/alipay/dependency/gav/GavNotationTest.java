/*
 * Checks the string handling for Gradle-style coordinates: GAVFormer extracts single parts from a
 * coordinate or a quoted dependency line, GAVParser fills a Gav from a whole line, and
 * ApolloBundleBean.api adds a classifier.
 */
package com.android.alipay.dependency.gav;

import com.android.alipay.dependency.apollo.ApolloBundleBean;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GavNotationTest {

    @Test
    public void formerSplitsGavAndCompileLines() {
        // The version is the third colon part, even when a classifier such as api follows it.
        assertEquals("1.0", GAVFormer.version("com.x:rpc-build:1.0:api@jar"));
        assertEquals("com.x:rpc-build", GAVFormer.ga("com.x:rpc-build:1.0@jar"));
        assertEquals("com.x", GAVFormer.g("com.x:rpc-build:1.0@jar"));
        assertEquals("rpc-build", GAVFormer.a("com.x:rpc-build:1.0@jar"));
        // An empty coordinate gives null rather than throwing.
        assertNull(GAVFormer.version(""));
        // Takes the quoted coordinate from a dependency line; a line with no quoted coordinate,
        // such as a project reference, gives null.
        assertEquals("com.x:rpc-build:1.0@jar", GAVFormer.gav("provided 'com.x:rpc-build:1.0@jar'"));
        assertEquals("1.0", GAVFormer.compileV("bundle \"com.x:rpc-build:1.0\""));
        assertNull(GAVFormer.compileV("bundle project(rpc)"));
    }

    @Test
    public void parserFillsEveryPartOfTheLine() {
        // The surrounding spaces are dropped, but the configuration keeps its trailing space, and
        // a version with a timestamp stays whole.
        Gav gav = new GAVParser().parser(" bundle \"com.x:language-build:1.3.3.181107144844@jar\" ");
        assertEquals("bundle ", gav.getConfiguration());
        assertEquals("com.x", gav.getGroup());
        assertEquals("language-build", gav.getArtifact());
        assertEquals("1.3.3.181107144844", gav.getVersion());
        assertNull(gav.getClassifier());

        // The classifier is read from the fourth part, before @jar.
        gav = new GAVParser().parser("provided 'com.x:language-build:1.3.3:api@jar'");
        assertEquals("provided ", gav.getConfiguration());
        assertEquals("1.3.3", gav.getVersion());
        assertEquals("api", gav.getClassifier());
    }

    @Test
    public void gavLinesStartWithBundleManifestOrProvided() {
        // Leading spaces are allowed; only bundle, manifest and provided lines count, so a compile
        // line does not.
        assertTrue(GAVParser.isGavLine("  manifest 'com.x:a:1.0'"));
        assertFalse(GAVParser.isGavLine("compile 'com.x:a:1.0'"));
    }

    @Test
    public void apiNotationOfABundle() {
        ApolloBundleBean bean = new ApolloBundleBean();
        bean.setBundleGav("com.x:rpc-build:1.0@jar");
        // The classifier is inserted after the version and before @jar.
        assertEquals("com.x:rpc-build:1.0:api@jar", ApolloBundleBean.api(bean, "api"));
    }
}
