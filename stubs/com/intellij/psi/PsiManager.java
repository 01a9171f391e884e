// Host stand-in: the PSI manager of a project.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public record PsiManager(Project getProject) {
}
