// Host stand-in: a string value of an annotation attribute.
package com.intellij.psi;

public record PsiLanguageInjectionHost(PsiAnnotation annotation, String attributeName, String value) {
}
