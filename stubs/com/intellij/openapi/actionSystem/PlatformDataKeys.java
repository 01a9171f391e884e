// Host stand-in: data keys, each named by its constant.
package com.intellij.openapi.actionSystem;

public enum PlatformDataKeys {
  HELP_ID;

  public boolean is(String dataId) {
    return name().equals(dataId);
  }
}
