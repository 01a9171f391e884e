package com.intellij.persistence.model;

import java.util.*;

import org.jetbrains.annotations.Nullable;

public class PersistencePackage {
  private final String myName;
  private final List<PersistentObject> myObjects = new ArrayList<>();
  @Nullable private String myDataSource; // a JDBC URL

  public PersistencePackage(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  public List<PersistentObject> getObjects() {
    return myObjects;
  }

  @Nullable
  public String getDataSource() {
    return myDataSource;
  }

  public void setDataSource(String dataSource) {
    myDataSource = dataSource;
  }
}
