/*
 * Test helpers that load the fixture baseline files from TestHome.home() and shorten bundle names,
 * so that assertions can compare plain lists.
 */
package com.android.alipay.test;

import com.android.alipay.dependency.apollo.ApolloBundleBean;
import com.android.alipay.dependency.apollo.bean.ComponentsBundles;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The files under parser/test/ that the mains read, and short bundle names for assertions.
 */
public class TestData {

    public static ComponentsBundles read(String name) throws IOException {
        // Parses a fresh ComponentsBundles on every call, so one test's changes never reach
        // another.
        return ComponentsBundles.form(FileUtils.readFileToString(new File(TestHome.home(), "parser/test/" + name), "UTF-8"));
    }

    /** Bundle names without their common prefix: "android-phone-mobilesdk-rpc" gives "rpc". */
    public static List<String> names(Collection<ApolloBundleBean> beans) {
        // Keeps the text after the last hyphen; a name without a hyphen stays whole because
        // lastIndexOf gives -1 and the substring starts at 0.
        return beans.stream().map(bean -> bean.getBundleName().substring(bean.getBundleName().lastIndexOf('-') + 1))
                .collect(Collectors.toList());
    }
}
