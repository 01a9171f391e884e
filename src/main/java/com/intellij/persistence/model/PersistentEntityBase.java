/*
 * Object model for a listed class that is neither an entity nor an embeddable, and base of
 * PersistentEntity.
 */
package com.intellij.persistence.model;

import com.intellij.psi.PsiClass;

public class PersistentEntityBase extends PersistentObject {
  public PersistentEntityBase(PsiClass psiClass) {
    super(psiClass);
  }
}
