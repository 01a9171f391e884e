/*
 * Object model for a class annotated @Embeddable.
 */
package com.intellij.persistence.model;

import com.intellij.psi.PsiClass;

public class PersistentEmbeddable extends PersistentObject {
  public PersistentEmbeddable(PsiClass psiClass) {
    super(psiClass);
  }
}
