// Host stand-in: an annotated class or field.
package com.intellij.psi;

import java.lang.reflect.AnnotatedElement;
import java.util.List;
import java.util.stream.Stream;

public interface PsiModifierListOwner {
  AnnotatedElement element();

  default List<PsiAnnotation> getAnnotations() {
    // Sees runtime-retained annotations only, unlike IntelliJ.
    return Stream.of(element().getDeclaredAnnotations()).map(annotation -> new PsiAnnotation(annotation, this, null, null)).toList();
  }
}
