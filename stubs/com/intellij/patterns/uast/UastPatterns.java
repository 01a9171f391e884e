// Host stand-in: UAST patterns.
package com.intellij.patterns.uast;

import com.intellij.psi.PsiLanguageInjectionHost;

import java.util.function.Predicate;

public final class UastPatterns {
  public static UastPatterns injectionHostUExpression() {
    return new UastPatterns();
  }

  public Predicate<PsiLanguageInjectionHost> annotationParam(Predicate<String> annotationName, String parameterName) {
    return host -> annotationName.test(host.annotation().getQualifiedName()) && parameterName.equals(host.attributeName());
  }
}
