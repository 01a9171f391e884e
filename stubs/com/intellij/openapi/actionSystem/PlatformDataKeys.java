// Stands in for the host's data keys.
package com.intellij.openapi.actionSystem;

public final class PlatformDataKeys {
  public static final DataKey HELP_ID = new DataKey("helpId");

  public record DataKey(String name) {
    public boolean is(String dataId) {
      return name.equals(dataId);
    }
  }
}
