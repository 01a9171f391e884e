// Stands in for the host's module: its compiled classes and libraries as a class loader.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public record Module(Project project, ClassLoader classLoader) {
  public Project getProject() {
    return project;
  }

  public ClassLoader getClassLoader() {
    return classLoader;
  }
}
