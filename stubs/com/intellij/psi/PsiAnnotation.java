// Host stand-in: an annotation, read by reflection.
package com.intellij.psi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.*;

public record PsiAnnotation(Annotation annotation, PsiModifierListOwner owner, PsiAnnotation parent, String parentAttribute) {
  public String getQualifiedName() {
    return annotation.annotationType().getName();
  }

  public String findString(String attribute) {
    final String value = (String)value(attribute);
    return value.isEmpty() ? null : value;
  }

  public List<PsiLanguageInjectionHost> getStringValues() {
    final List<PsiLanguageInjectionHost> hosts = new ArrayList<>();
    for (Method method : annotation.annotationType().getDeclaredMethods()) {
      final Object value = value(method.getName());
      // Reflection cannot tell a written default from an omitted one, so both are skipped;
      // IntelliJ reads source and keeps written defaults.
      for (Object item : Objects.deepEquals(value, method.getDefaultValue()) ? new Object[0] : value instanceof Object[] array ? array : new Object[]{value}) {
        if (item instanceof String string) hosts.add(new PsiLanguageInjectionHost(this, method.getName(), string));
        if (item instanceof Annotation nested) hosts.addAll(new PsiAnnotation(nested, owner, this, method.getName()).getStringValues());
      }
    }
    return hosts;
  }

  private Object value(String attribute) {
    try {
      return annotation.annotationType().getMethod(attribute).invoke(annotation);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
