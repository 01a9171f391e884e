/*
 * A named unit with a live, mutable object list and an optional data source. The data source stays
 * null until it is assigned, and ORMReferencesUtil produces no database references while it is
 * null.
 */
package com.intellij.persistence.model;

import java.util.*;

public class PersistencePackage {
  private final String myName;
  private final List<PersistentObject> myObjects = new ArrayList<>();
  private String myDataSource; // a JDBC URL

  public PersistencePackage(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  public List<PersistentObject> getObjects() {
    return myObjects;
  }

  public String getDataSource() {
    return myDataSource;
  }

  public void setDataSource(String dataSource) {
    myDataSource = dataSource;
  }
}
