// Host stand-in: a reference from a string value to its target, null where unresolved.
package com.intellij.psi;

import java.text.MessageFormat;

public record PsiReference(PsiLanguageInjectionHost element, Object resolve, Object[] variants, String unresolvedMessagePattern) {
  public String getUnresolvedMessage() {
    return MessageFormat.format(unresolvedMessagePattern, element.value());
  }
}
