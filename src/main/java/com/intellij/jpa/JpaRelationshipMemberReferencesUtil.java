/*
 * Builds references from a relationship annotation value, such as mappedBy, to a field of the
 * related class. For Customer.purchases with mappedBy customer, the field type List<Purchase>
 * leads to Purchase. The reference resolves to the field whose name equals the value exactly,
 * offers all of that class's field names, and carries the unresolved message when no field
 * matches.
 */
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

  // The field's type, or the element type of a collection (the value type of a map).
  public static PsiClass getRelatedClass(PsiField field) {
    final Type type = field.getType();
    final Type[] arguments = type instanceof ParameterizedType parameterized ? parameterized.getActualTypeArguments() : new Type[]{type};
    // The last type argument is taken, so List<Item> gives Item, Map<String, Item> gives Item, and
    // a plain Customer field gives Customer. The result is created in the same module as the
    // field's class.
    return new PsiClass(field.containingClass().module(), (Class<?>)arguments[arguments.length - 1]);
  }
}
