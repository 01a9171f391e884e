// Host stand-in: a compiled class of a module, read by reflection.
package com.intellij.psi;

import com.intellij.openapi.module.Module;

import java.lang.reflect.Modifier;
import java.util.List;
import java.util.stream.Stream;

public record PsiClass(Module module, Class<?> element) implements PsiModifierListOwner {
  public String getQualifiedName() {
    return element.getName();
  }

  public String getName() {
    return element.getSimpleName();
  }

  public PsiClass getSuperClass() {
    return element.getSuperclass() == null ? null : new PsiClass(module, element.getSuperclass());
  }

  /**
   * Static fields are left out here; IntelliJ's getFields keeps them.
   */
  public List<PsiField> getFields() {
    return Stream.of(element.getDeclaredFields()).filter(field -> !field.isSynthetic() && !Modifier.isStatic(field.getModifiers()))
      .map(field -> new PsiField(this, field)).toList();
  }
}
