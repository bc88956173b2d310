/*
 * Bean for a baseline name plus its component list, bound from JSON with fastjson and printed by
 * beforeTest.
 */
package com.android.alipay.dependency.apollo;

import java.util.List;

public class Components {
  private String baseline;
  private List<ApolloComponent> components;

  public String getBaseline() {
    return baseline;
  }

  public void setBaseline(String baseline) {
    this.baseline = baseline;
  }

  public List<ApolloComponent> getComponents() {
    return components;
  }

  public void setComponents(List<ApolloComponent> components) {
    this.components = components;
  }

  /**
   * The components appear through the list's own toString, which calls each ApolloComponent's
   * toString.
   */
  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer("Components{");
    sb.append("baseline='").append(baseline).append('\'');
    sb.append(", components=").append(components);
    sb.append('}');
    return sb.toString();
  }
}
