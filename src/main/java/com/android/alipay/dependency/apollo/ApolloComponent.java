/*
 * Models one component of a baseline configuration: its code, display names, own and flattened
 * bundle names, and selection flags, with JSON keys mapped for both Gson and fastjson.
 * findComponentInList looks a component up by its code or by a fixed alias pair, and isDiff
 * compares two components by their own bundle names. equals and hashCode use only the code, so
 * list contains checks ignore aliases and bundles, while findComponentInList does not ignore
 * aliases. form parses a single component from JSON with fastjson.
 */
package com.android.alipay.dependency.apollo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alipay.utils.ListUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class ApolloComponent {
    private String component;
    @SerializedName("component_name")
    @JSONField(name = "component_name")
    private String componentName;

    @SerializedName("component_name_en")
    @JSONField(name = "component_name_en")
    private String componentNameEn;

    @SerializedName("bundles")
    @JSONField(name = "bundles")
    private List<String> bundles; // 自有Bundle列表

    @SerializedName("flat_bundles")
    @JSONField(name = "flat_bundles")
    private List<String> flatBundles; // 平铺后的Bundle列表

    @SerializedName("dependency_notation")
    @JSONField(name = "dependency_notation")
    private String dependencyNotation;

    /**
     * These defaults remain when the JSON has no matching key: selected and enabled start true,
     * and essential starts false.
     */
    private boolean selected = true; // 是否默认选中
    @Deprecated
    private boolean isEnabled = true; // 是否可选

    @SerializedName("essential")
    @JSONField(name = "essential")
    private boolean isEssential = false; // 是否必选

    // 视为同一组件的别名对
    private static boolean _hardCodingEqual(String componentA, String componentB) {
        return componentA.equals("TINYPROGRAM") && componentB.equals("TINYAPP")
                || componentA.equals("TINYAPP") && componentB.equals("TINYPROGRAM")

                || componentA.equals("TINYVIDEO") && componentB.equals("TINYAPP-VIDEO")
                || componentA.equals("TINYAPP-VIDEO") && componentB.equals("TINYVIDEO")

                || componentA.equals("TINYAPP-MEDIA") && componentB.equals("MINIPROGRAM-MEDIA")
                || componentA.equals("MINIPROGRAM-MEDIA") && componentB.equals("TINYAPP-MEDIA")

                || componentA.equals("MINIPROGRAM-BLUETOOTH") && componentB.equals("TINYAPP")
                || componentA.equals("TINYAPP") && componentB.equals("MINIPROGRAM-BLUETOOTH")
                ;
    }

    /**
     * Returns the first entry in list order that matches exactly or by alias, or null if none
     * does. An alias entry earlier in the list wins over a later exact match, so looking up
     * TINYAPP in [TINYPROGRAM, TINYAPP] returns the TINYPROGRAM entry.
     */
    public static ApolloComponent findComponentInList(String componentName, List<ApolloComponent> form2Components) {
        for (ApolloComponent form2Component : form2Components) {

            if (form2Component.getComponent().equals(componentName)) {
                return form2Component;
            } else if (_hardCodingEqual(form2Component.getComponent(), componentName)) {
                return form2Component;
            }
        }
        return null;
    }

    /**
     * Differs when exactly one side is null, or when the own bundle-name lists differ in size or
     * in content. Two nulls do not differ. Order is ignored, and flatBundles is not compared.
     */
    public static boolean isDiff(ApolloComponent component1, ApolloComponent component2) {
        if (component1 == null && component2 == null) {
            return false;
        }
        if (component1 == null && component2 != null) {
            return true;
        }
        if (component1 != null && component2 == null) {
            return true;
        }
        List<String> bundles = component1.getBundles();
        List<String> inListBundles = component2.getBundles();
        int size = ListUtils.size(bundles);
        int size1 = ListUtils.size(inListBundles);
        if (size != size1) {
            return true;
        }
        // With equal sizes, every name in component1 must appear in component2: [a, b] against [b,
        // a] is equal, while [a, b] against [a, c] differs.
        for (String bundle : bundles) {
            if (!component2.getBundles().contains(bundle)) return true;
        }
        return false;
    }

    public boolean isEssential() {
        return isEssential;
    }

    public ApolloComponent setEssential(boolean essential) {
        isEssential = essential;
        return this;
    }

    /**
     * fastjson omits this getter's value when serializing; the annotation does not affect Gson,
     * which works on fields.
     */
    @JSONField(serialize = false)
    public boolean isSelected() {
        return selected;
    }

    public ApolloComponent setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    @JSONField(serialize = false)
    public boolean isEnabled() {
        return isEnabled;
    }

    public ApolloComponent setEnabled(boolean enabled) {
        isEnabled = enabled;
        return this;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public List<String> getBundles() {
        return bundles;
    }

    public void setBundles(List<String> bundles) {
        this.bundles = bundles;
    }

    public List<String> getFlatBundles() {
        return flatBundles;
    }

    public void setFlatBundles(List<String> flatBundles) {
        this.flatBundles = flatBundles;
    }

    public String getDependencyNotation() {
        return dependencyNotation;
    }

    public void setDependencyNotation(String dependencyNotation) {
        this.dependencyNotation = dependencyNotation;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Componet{");
        sb.append("component='").append(component).append('\'');
        sb.append(", component_name='").append(componentName).append('\'');
        sb.append(", bundles=").append(bundles);
        sb.append(", flat_bundles=").append(flatBundles);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Only the code counts, so TINYAPP and its alias TINYPROGRAM are unequal here, while two
     * entries with the same code but different bundles are equal; hashCode uses the same field to
     * stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApolloComponent that = (ApolloComponent)o;
        return Objects.equals(component, that.component);
    }

    @Override
    public int hashCode() {
        return Objects.hash(component);
    }

    public String getComponentNameEn() {
        return componentNameEn;
    }

    public ApolloComponent setComponentNameEn(String componentNameEn) {
        this.componentNameEn = componentNameEn;
        return this;
    }

    public static ApolloComponent form(String json) {
        return JSON.parseObject(json, ApolloComponent.class);
    }
}
