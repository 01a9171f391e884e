// Host stand-in: a compiled field, read by reflection.
package com.intellij.psi;

import java.lang.reflect.*;

public record PsiField(PsiClass containingClass, Field element) implements PsiModifierListOwner {
  public String getName() {
    return element.getName();
  }

  /**
   * Returns a reflection type, not a PsiType.
   */
  public Type getType() {
    return element.getGenericType();
  }

  @Override
  public String toString() {
    return element.toString();
  }
}
