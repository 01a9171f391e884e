/*
 * Pairs a facet with a unit, and its component names make the accessors implement
 * PersistencePackagePointer.
 */
package com.intellij.jpa.view.editor;

import com.intellij.jpa.facet.JpaFacet;
import com.intellij.persistence.model.*;

public record PersistencePackageAsVirtualFileImpl(JpaFacet getFacet, PersistencePackage getPersistencePackage) implements PersistencePackagePointer {
}
