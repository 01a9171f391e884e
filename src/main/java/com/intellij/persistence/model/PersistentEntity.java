/*
 * Object model for a class annotated @Entity.
 */
package com.intellij.persistence.model;

import com.intellij.psi.PsiClass;

public class PersistentEntity extends PersistentEntityBase {
  public PersistentEntity(PsiClass psiClass) {
    super(psiClass);
  }
}
