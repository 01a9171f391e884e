// Stands in for the host's class PSI: a compiled class of a module, read by reflection.
package com.intellij.psi;

import com.intellij.openapi.module.Module;

import java.lang.reflect.Modifier;
import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

public record PsiClass(Module module, Class<?> element) implements PsiModifierListOwner {
  public String getQualifiedName() {
    return element.getName();
  }

  public String getName() {
    return element.getSimpleName();
  }

  @Nullable
  public PsiClass getSuperClass() {
    return element.getSuperclass() == null ? null : new PsiClass(module, element.getSuperclass());
  }

  public List<PsiField> getFields() {
    return Stream.of(element.getDeclaredFields()).filter(field -> !field.isSynthetic() && !Modifier.isStatic(field.getModifiers()))
      .map(field -> new PsiField(this, field)).toList();
  }

  @Nullable
  public PsiField findFieldByName(String name) {
    for (PsiClass psiClass = this; psiClass != null; psiClass = psiClass.getSuperClass()) {
      for (PsiField field : psiClass.getFields()) {
        if (field.getName().equals(name)) return field;
      }
    }
    return null;
  }
}
