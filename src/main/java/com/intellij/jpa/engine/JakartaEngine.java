package com.intellij.jpa.engine;

import com.intellij.openapi.module.Module;

public final class JakartaEngine {
  /** True where the module's classpath holds the Jakarta Persistence API. */
  public static boolean isAvailable(Module module) {
    return module.getClassLoader().getResource("jakarta/persistence/Persistence.class") != null;
  }
}
