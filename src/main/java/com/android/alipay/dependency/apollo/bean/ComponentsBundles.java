/*
 * Models one baseline snapshot: baseline, change id, version code and update time, plus the full
 * component list and bundle list. Annotations map each field to a snake_case JSON key for both
 * fastjson and Gson. form parses a whole snapshot, and the clone method copies only the metadata.
 * Some setters return this for chaining, while others return void.
 */
package com.android.alipay.dependency.apollo.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alipay.apollo.net.Request;
import com.android.alipay.dependency.apollo.ApolloBundleBean;
import com.android.alipay.dependency.apollo.ApolloComponent;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ComponentsBundles {

  @SerializedName("base_line")
  @JSONField(name = "base_line")
  private String baseLine;

  @SerializedName("cp_change_id")
  @JSONField(name = "cp_change_id")
  private String cpChangeId;

  @SerializedName("version_code")
  @JSONField(name = "version_code")
  private Integer versionCode;

  @SerializedName("update_time")
  @JSONField(name = "update_time")
  private String updateTime;


  /**
   * Both lists start empty, so a newly constructed instance, including one made by the clone
   * method, returns empty lists rather than null.
   */
  private List<ApolloComponent> components = new ArrayList<>();
  private List<ApolloBundleBean> bundles = new ArrayList<>();

  /**
   * Returns whatever fastjson's parseObject yields for the given text.
   */
  public static ComponentsBundles form(String json) {
    return JSONObject.parseObject(json, ComponentsBundles.class);
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public ComponentsBundles setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
    return this;
  }

  public String getBaseLine() {
    return baseLine;
  }

  public void setBaseLine(String baseLine) {
    this.baseLine = baseLine;
  }

  public String getCpChangeId() {
    return cpChangeId;
  }

  public void setCpChangeId(String cpChangeId) {
    this.cpChangeId = cpChangeId;
  }

  public List<ApolloComponent> getComponents() {
    return components;
  }

  public ComponentsBundles setComponents(List<ApolloComponent> components) {
    this.components = components;
    return this;
  }

  public Integer getVersionCode() {
    return versionCode;
  }

  public void setVersionCode(Integer versionCode) {
    this.versionCode = versionCode;
  }

  public List<ApolloBundleBean> getBundles() {
    return bundles;
  }

  public ComponentsBundles setBundles(List<ApolloBundleBean> bundles) {
    this.bundles = bundles;
    return this;
  }

  @Override
  public String toString() {
    // versionCode and updateTime are left out of this text.
    final StringBuffer sb = new StringBuffer("ComponentsBundles{");
    sb.append("base_line='").append(baseLine).append('\'');
    sb.append(", cp_change_id='").append(cpChangeId).append('\'');
    sb.append(", components=").append(components);
    sb.append(", bundles=").append(bundles);
    sb.append('}');
    return sb.toString();
  }

  /**
   * Copies only the four scalar fields; the components and bundles of the copy stay at their new
   * empty lists. The Strings and the Integer are immutable, so sharing them is harmless.
   */
  public static ComponentsBundles cloneWithWithOutBundlesAndComponents(
      ComponentsBundles original) {
    ComponentsBundles componentsBundles = new ComponentsBundles();
    componentsBundles.setCpChangeId(original.getCpChangeId());
    componentsBundles.setBaseLine(original.getBaseLine());
    componentsBundles.setVersionCode(original.getVersionCode());
    componentsBundles.setUpdateTime(original.getUpdateTime());
    return componentsBundles;
  }

  public static void main(String[] args) {
    // Fetches a baseline JSON over HTTP and prints only its update time.
    String response = Request.tryRequest("http://plugin-config.example/release/baseline_10.1.20.json");
    ComponentsBundles componentsBundles = JSON.parseObject(response, ComponentsBundles.class);
    componentsBundles.getUpdateTime();
    System.out.println(componentsBundles.getUpdateTime());
  }
}
