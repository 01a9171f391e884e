// Stands in for the host's annotated element: a compiled class or field, read by reflection.
package com.intellij.psi;

import java.lang.reflect.AnnotatedElement;
import java.util.List;
import java.util.stream.Stream;

public interface PsiModifierListOwner {
  AnnotatedElement element();

  default List<PsiAnnotation> getAnnotations() {
    return Stream.of(element().getDeclaredAnnotations()).map(annotation -> new PsiAnnotation(annotation, this, null, null)).toList();
  }

  default List<PsiLanguageInjectionHost> getStringValues() {
    return getAnnotations().stream().flatMap(annotation -> annotation.getStringValues().stream()).toList();
  }
}
