/*
 * JPA specification versions in ascending order, named so that JpaFacet can turn a persistence.xml
 * version such as 2.1 into JPA_2_1.
 */
package com.intellij.jpa;

public enum JpaVersion {
  JPA_1_0, JPA_2_0, JPA_2_1, JPA_2_2, JPA_3_0, JPA_3_1, JPA_3_2
}
