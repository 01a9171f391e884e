// Host stand-in: names of the Java language.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

import javax.lang.model.SourceVersion;

public class PsiNameHelper {
  public static PsiNameHelper getInstance(Project project) {
    // Ignores the project, unlike IntelliJ's per-project service.
    return new PsiNameHelper();
  }

  public boolean isIdentifier(String text) {
    return SourceVersion.isIdentifier(text) && !SourceVersion.isKeyword(text);
  }
}
