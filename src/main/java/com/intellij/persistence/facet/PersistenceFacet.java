/*
 * Holds a module's persistence units in a list that subclasses fill and callers receive live.
 */
package com.intellij.persistence.facet;

import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.model.*;
import com.intellij.util.Query;

import java.util.*;

public class PersistenceFacet {
  private final Module myModule;
  protected final List<PersistencePackage> myUnits = new ArrayList<>();

  public PersistenceFacet(Module module) {
    myModule = module;
  }

  public Module getModule() {
    return myModule;
  }

  public List<PersistencePackage> getPersistenceUnits() {
    return myUnits;
  }

  /**
   * Collects objects from all units whose class's qualified name equals the relation's target, so
   * a class listed in two units is found twice.
   */
  public Query<PersistentObject> queryTargetPersistentObjects(RelationAttributeBase attribute) {
    return new Query<>(myUnits.stream().flatMap(unit -> unit.getObjects().stream())
                         .filter(object -> object.getPsiClass().getQualifiedName().equals(attribute.getTargetClassName())).toList());
  }
}
