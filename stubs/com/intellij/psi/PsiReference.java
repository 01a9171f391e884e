// Stands in for the host's reference: a string value, its target or null, its variants and its unresolved message.
package com.intellij.psi;

import java.text.MessageFormat;

public record PsiReference(PsiLanguageInjectionHost element, Object resolve, Object[] variants, String unresolvedMessagePattern) {
  public String getUnresolvedMessage() {
    return MessageFormat.format(unresolvedMessagePattern, element.value());
  }
}
