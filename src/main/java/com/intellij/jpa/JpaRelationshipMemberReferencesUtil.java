package com.intellij.jpa;

import com.intellij.psi.*;

import java.lang.reflect.*;
import java.util.*;

public final class JpaRelationshipMemberReferencesUtil {
  public static PsiReference[] createRelatedFieldReferences(PsiLanguageInjectionHost element, PsiLanguageInjectionHost host) {
    final List<PsiField> fields = getRelatedClass((PsiField)host.annotation().owner()).getFields();
    return new PsiReference[]{new PsiReference(host, fields.stream().filter(field -> field.getName().equals(host.value())).findFirst().orElse(null),
                                               fields.stream().map(PsiField::getName).toArray(), JpaMessages.message("cannot.resolve.attribute.0"))};
  }

  // The field's type, or its element type for a collection.
  public static PsiClass getRelatedClass(PsiField field) {
    final Type type = field.getType();
    return new PsiClass(field.containingClass().module(), (Class<?>)(type instanceof ParameterizedType parameterized && Collection.class.isAssignableFrom(
      (Class<?>)parameterized.getRawType()) ? parameterized.getActualTypeArguments()[0] : type));
  }
}
