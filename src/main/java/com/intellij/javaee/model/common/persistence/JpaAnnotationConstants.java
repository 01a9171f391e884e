/*
 * Short names of JPA annotations, each matching both the javax.persistence and the
 * jakarta.persistence qualified name, so the same lookups work with either API. is compares an
 * annotation's qualified name against both forms. in returns the first matching annotation on a
 * class or field, or null, and callers test that null to detect absence.
 */
package com.intellij.javaee.model.common.persistence;

import com.intellij.psi.*;

import java.util.List;

// all() gives the javax and the jakarta name.
public enum JpaAnnotationConstants {
  ONE_TO_ONE_ANNO("OneToOne"), ONE_TO_MANY_ANNO("OneToMany"), MANY_TO_ONE_ANNO("ManyToOne"), MANY_TO_MANY_ANNO("ManyToMany"),
  TABLE_ANNO("Table"), JOIN_TABLE_ANNO("JoinTable"), COLLECTION_TABLE_ANNO("CollectionTable"), SECONDARY_TABLE_ANNO("SecondaryTable"),
  TABLE_GENERATOR_ANNO("TableGenerator"), COLUMN_ANNO("Column"), UNIQUE_CONSTRAINT_ANNO("UniqueConstraint"),
  JOIN_COLUMN_ANNO("JoinColumn"), PRIMARY_KEY_JOIN_COLUMN_ANNO("PrimaryKeyJoinColumn"), DISCRIMINATOR_COLUMN_ANNO("DiscriminatorColumn"),
  ENTITY_ANNO("Entity"), EMBEDDABLE_ANNO("Embeddable"), ID_ANNO("Id"), EMBEDDED_ID_ANNO("EmbeddedId");

  private final String myShortName;

  JpaAnnotationConstants(String shortName) {
    myShortName = shortName;
  }

  /**
   * A new two-element array is built on every call.
   */
  public String[] all() {
    return new String[]{"javax.persistence." + myShortName, "jakarta.persistence." + myShortName};
  }

  public boolean is(PsiAnnotation annotation) {
    return List.of(all()).contains(annotation.getQualifiedName());
  }

  /**
   * Searches the owner's annotations in order, so the first match wins if both the javax and the
   * jakarta form are present.
   */
  public PsiAnnotation in(PsiModifierListOwner owner) {
    return owner.getAnnotations().stream().filter(this::is).findFirst().orElse(null);
  }
}
