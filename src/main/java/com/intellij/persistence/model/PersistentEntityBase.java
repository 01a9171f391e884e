package com.intellij.persistence.model;

import com.intellij.psi.PsiClass;

// Entity-like: a mapped superclass, or an entity.
public class PersistentEntityBase extends PersistentObject {
  public PersistentEntityBase(PsiClass psiClass) {
    super(psiClass);
  }
}
