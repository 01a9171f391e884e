/*
 * Checks whether the Jakarta Persistence API is visible to the module by finding the Persistence
 * class file as a resource, without loading the class.
 */
package com.intellij.jpa.engine;

import com.intellij.openapi.module.Module;

public final class JakartaEngine {
  public static boolean isAvailable(Module module) {
    return module.getClassLoader().getResource("jakarta/persistence/Persistence.class") != null;
  }
}
