// Stands in for the host's PSI manager of a project.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public record PsiManager(Project project) {
  public Project getProject() {
    return project;
  }
}
