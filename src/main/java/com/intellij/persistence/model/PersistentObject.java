/*
 * Wraps a class and builds its attribute list once, in the constructor, from the class's fields. A
 * field with any of the four relationship annotations becomes a RelationAttributeBase aimed at the
 * related class's qualified name; Purchase.items of type List<Item> targets shop.Item. Any other
 * field becomes a plain attribute that is an id when it carries @Id or @EmbeddedId. The list is
 * live, and editors append to it.
 */
package com.intellij.persistence.model;

import com.intellij.javaee.model.common.persistence.mapping.*;
import com.intellij.jpa.JpaRelationshipMemberReferencesUtil;
import com.intellij.psi.*;

import java.util.*;
import java.util.stream.Stream;

import static com.intellij.javaee.model.common.persistence.JpaAnnotationConstants.*;

// Its own model helper.
public class PersistentObject {
  private final PsiClass myClass;
  private final List<PersistentAttribute> myAttributes = new ArrayList<>();

  public PersistentObject(PsiClass psiClass) {
    myClass = psiClass;
    for (PsiField field : psiClass.getFields()) {
      // The relationship check comes first, so a field that is both a relation and an @Id becomes
      // a relation attribute, which is never an id.
      myAttributes.add(Stream.of(ONE_TO_ONE_ANNO, ONE_TO_MANY_ANNO, MANY_TO_ONE_ANNO, MANY_TO_MANY_ANNO).anyMatch(relation -> relation.in(field) != null)
                       ? new RelationAttributeBase(this, field.getName(), JpaRelationshipMemberReferencesUtil.getRelatedClass(field).getQualifiedName())
                       : new PersistentAttribute(this, field.getName(), ID_ANNO.in(field) != null || EMBEDDED_ID_ANNO.in(field) != null));
    }
  }

  public PsiClass getPsiClass() {
    return myClass;
  }

  public PsiManager getPsiManager() {
    // A new PsiManager is built on every call.
    return new PsiManager(myClass.module().getProject());
  }

  public PersistentObject getObjectModelHelper() {
    return this;
  }

  public List<PersistentAttribute> getAttributes() {
    return myAttributes;
  }
}
