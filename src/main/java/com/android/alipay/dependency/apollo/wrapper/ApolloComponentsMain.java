/*
 * Loads a component list from a JSON file at a fixed path, then prints every component name while
 * disabling any named FRAMEWORK, and finally prints only the names still enabled.
 */
package com.android.alipay.dependency.apollo.wrapper;

import com.android.alipay.dependency.apollo.ApolloComponent;
import com.android.alipay.dependency.apollo.bean.ComponentsBundles;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ApolloComponentsMain {

    public static void main(String[] args) throws IOException {
        String components_bundles = "/Users/developer/mpaas_code/dependcychecker/products/componets_bundles.json";


        // Reads the whole file in the platform default charset; a missing file ends main with an
        // IOException.
        String readFileToString = FileUtils.readFileToString(new File(components_bundles));
        ComponentsBundles form = ComponentsBundles.form(readFileToString);
        List<ApolloComponent> components = form.getComponents();
        for (ApolloComponent component : components) {
            System.out.println(component.getComponent());
            if (component.getComponent().equals("FRAMEWORK")){
                component.setEnabled(false);
            }
        }
        // This loop must run after the first one, so that the FRAMEWORK entries it disabled are
        // left out.
        for (ApolloComponent component : components) {
            if (component.isEnabled()) {
                System.out.println(component.getComponent());
            }
        }

    }


}
