package com.intellij.jpa.view.editor;

import com.intellij.jpa.facet.JpaFacet;
import com.intellij.persistence.model.*;

public class PersistencePackageAsVirtualFileImpl implements PersistencePackagePointer {
  private final JpaFacet myFacet;
  private final PersistencePackage myPackage;

  public PersistencePackageAsVirtualFileImpl(JpaFacet facet, PersistencePackage persistencePackage) {
    myFacet = facet;
    myPackage = persistencePackage;
  }

  @Override
  public JpaFacet getFacet() {
    return myFacet;
  }

  @Override
  public PersistencePackage getPersistencePackage() {
    return myPackage;
  }
}
