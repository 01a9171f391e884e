package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.javaee.model.common.persistence.JpaAnnotationConstants;
import com.intellij.persistence.model.*;

public class RelationAttributeBase extends PersistentAttribute {
  private final String myTargetClassName;
  private JpaAnnotationConstants myKind;

  public RelationAttributeBase(PersistentObject object, String name, JpaAnnotationConstants kind, String targetClassName) {
    super(object, name, JpaAttributeType.RELATION, false);
    myKind = kind;
    myTargetClassName = targetClassName;
  }

  public String getTargetClassName() {
    return myTargetClassName;
  }

  public JpaAnnotationConstants getKind() {
    return myKind;
  }

  public void setKind(JpaAnnotationConstants kind) {
    myKind = kind;
  }
}
