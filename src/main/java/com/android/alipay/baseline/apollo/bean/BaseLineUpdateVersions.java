/*
 * Models a baseline version manifest parsed from JSON with fastjson in form, with the same key
 * names also mapped for Gson. Baselines can be listed two ways: as plain base_lines strings, or as
 * versions entries that pair each version with a URL. getBase_linesCompat prefers the versions
 * list when it has entries. findUrlByVersion resolves a version to its URL by scanning versions
 * first and then versions_custom. isNewProtoVersion is true only when proto_version is exactly
 * "v2".
 */
package com.android.alipay.baseline.apollo.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class BaseLineUpdateVersions {

    @JSONField(name = "proto_version" )
    @SerializedName( "proto_version" )
    private String proto_version;


    @JSONField(name = "last_update" )
    @SerializedName( "last_update" )
    private String last_update;

    /**
     * 基线版本
     */
    @JSONField(name = "base_lines")
    @SerializedName("base_lines")
    private List<String> base_lines;

    /**
     * Starts empty, so an object with no versions key falls back to base_lines in
     * getBase_linesCompat.
     */
    @JSONField(name = "versions" )
    @SerializedName( "versions" )
    private List<BaseLineUpdateVersionBean> versions = new ArrayList<>();

    /**
     * Searched by findUrlByVersion only after versions, so it can only supply URLs for versions
     * that versions does not list.
     */
    @JSONField(name = "versions_custom" )
    @SerializedName( "versions_custom" )
    private List<BaseLineUpdateVersionBean> customVersions = new ArrayList<>();

    @JSONField(name = "betas")
    @SerializedName("betas")
    private List<String> betas;


    /**
     * isNewProtoVersion calls equals on this constant, so a null proto_version gives false instead
     * of throwing.
     */
    public static final String PROTO_VERSION_V2 = "v2";

    public static BaseLineUpdateVersions form(String json) {
        return JSON.parseObject(json, BaseLineUpdateVersions.class);
    }

    public List<BaseLineUpdateVersionBean> getVersions() {
        return versions;
    }

    public BaseLineUpdateVersions setVersions(List<BaseLineUpdateVersionBean> versions) {
        this.versions = versions;
        return this;
    }

    public String getProto_version() {
        return proto_version;
    }

    public BaseLineUpdateVersions setProto_version(String proto_version) {
        this.proto_version = proto_version;
        return this;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public List<String> getBase_lines() {
        return base_lines;
    }

    // 有 versions 时使用 versions 代替 base_lines
    public List<String> getBase_linesCompat() {
        // A non-empty versions list wins outright: versions [{1.0,u1},{2.0,u2}] with base_lines
        // [0.9] gives [1.0, 2.0]. A null or empty versions list returns the base_lines list
        // itself, which may be null.
        if( versions != null && ! versions.isEmpty() ){
            // A new list is built, so callers can change the result without touching the versions
            // entries.
            ArrayList<String> list = new ArrayList<>();
            list.addAll( versions.stream().map( version ->  version.getVersion() ).collect( Collectors.toList()));
            return list;
        }
        return base_lines;
    }

    public List<BaseLineUpdateVersionBean> getCustomVersions() {
        return customVersions;
    }

    public void setCustomVersions(List<BaseLineUpdateVersionBean> customVersions) {
        this.customVersions = customVersions;
    }

    public void setBase_lines(List<String> base_lines) {
        this.base_lines = base_lines;
    }

    @Override
    public String toString() {
        // Only last_update and base_lines are printed; proto_version, versions, customVersions and
        // betas are left out.
        final StringBuffer sb = new StringBuffer("BaseLineUpdateVersions{");
        sb.append("last_update='").append(last_update).append('\'');
        sb.append(", base_lines=").append(base_lines);
        sb.append('}');
        return sb.toString();
    }

    public boolean isNewProtoVersion(){
        return  PROTO_VERSION_V2.equals( proto_version );
    }

    public List<String> getBetas() {
        return betas;
    }

    public void setBetas(List<String> betas) {
        this.betas = betas;
    }

    public String findUrlByVersion(String version) {
        // 先在 versions 中查找，再在 customVersions 中查找
        if( versions == null && customVersions == null  ){
            // Null here and null when nothing matches look the same to the caller.
            return null;
        }
        if( versions != null ) {
            for (BaseLineUpdateVersionBean e : versions) {
                // The first match wins, so an entry in versions hides one with the same version in
                // customVersions. A null version matches nothing and ends in null.
                if (e.getVersion().equals(version)) {
                    return e.getUrl();
                }
            }
        }
        if( customVersions != null ){
            for (BaseLineUpdateVersionBean e : customVersions) {
                if ( e.getVersion().equals(version)) {
                    return e.getUrl();
                }
            }
        }
        return null;
    }
}
