/*
 * Attribute for a relationship field. It is never an id and carries the qualified name of the
 * related class, which PersistenceFacet matches against objects to find targets.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.*;

public class RelationAttributeBase extends PersistentAttribute {
  private final String myTargetClassName;

  public RelationAttributeBase(PersistentObject object, String name, String targetClassName) {
    super(object, name, false);
    myTargetClassName = targetClassName;
  }

  public String getTargetClassName() {
    return myTargetClassName;
  }
}
