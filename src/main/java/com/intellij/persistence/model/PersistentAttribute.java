package com.intellij.persistence.model;

import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.util.xml.GenericValue;

public class PersistentAttribute {
  private final PersistentObject myObject;
  private final JpaAttributeType myType;
  private final boolean myId;
  private String myName;

  public PersistentAttribute(PersistentObject object, String name, JpaAttributeType type, boolean id) {
    myObject = object;
    myName = name;
    myType = type;
    myId = id;
  }

  public PersistentObject getPersistentObject() {
    return myObject;
  }

  public GenericValue<String> getName() {
    return new GenericValue<>(myName);
  }

  public void setName(String name) {
    myName = name;
  }

  public JpaAttributeType getAttributeType() {
    return myType;
  }

  public boolean isId() {
    return myId;
  }
}
