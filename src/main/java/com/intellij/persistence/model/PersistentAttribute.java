/*
 * Attribute of a persistent object. Its id flag is fixed at construction, while its name can
 * change when a dialog renames it. getName builds a new GenericValue from the current name on
 * every call.
 */
package com.intellij.persistence.model;

import com.intellij.util.xml.GenericValue;

public class PersistentAttribute {
  private final PersistentObject myObject;
  private final boolean myId;
  private String myName;

  public PersistentAttribute(PersistentObject object, String name, boolean id) {
    myObject = object;
    myName = name;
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

  public boolean isId() {
    return myId;
  }
}
