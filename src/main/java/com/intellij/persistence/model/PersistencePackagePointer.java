/*
 * Gives the facet and the unit together, so the data source prompt and the consoles can reach the
 * module and its project.
 */
package com.intellij.persistence.model;

import com.intellij.persistence.facet.PersistenceFacet;

public interface PersistencePackagePointer {
  PersistenceFacet getFacet();

  PersistencePackage getPersistencePackage();
}
