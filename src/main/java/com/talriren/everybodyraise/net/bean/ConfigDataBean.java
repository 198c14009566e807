/*
 * Holds a version description, an Android version string and an Android app update path, each
 * behind final accessors that subclasses cannot override.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class ConfigDataBean implements Serializable {
  /**
   * 版本号描述
   */
  private String VersionDesc;

  public final String getVersionDesc() {
    return VersionDesc;
  }

  /**
   * The parameter differs from the capitalized field only in case, so the assignment needs no this
   * qualifier.
   */
  public final void setVersionDesc(String versionDesc) {
    VersionDesc = versionDesc;
  }

  public final String getAndroid_version() {
    return android_version;
  }

  public final void setAndroid_version(String android_version) {
    this.android_version = android_version;
  }

  public final String getAndroid_app() {
    return android_app;
  }

  public final void setAndroid_app(String android_app) {
    this.android_app = android_app;
  }

  /**
   * android app版本
   */
  private String android_version;
  /**
   * android app更新app路径
   */
  private String android_app;
}
