// Host stand-in: UAST reference registration; here the UAST expression is the host itself.
package com.intellij.psi;

import java.util.function.*;

public final class UastReferenceRegistrar {
  public static void registerUastReferenceProvider(PsiReferenceRegistrar registrar, Predicate<PsiLanguageInjectionHost> pattern,
                                                   Function<PsiLanguageInjectionHost, PsiReference[]> provider, double priority) {
    // Priority is ignored here, unlike IntelliJ, which orders providers by it.
    registrar.myProviders.put(pattern, provider);
  }

  public static Function<PsiLanguageInjectionHost, PsiReference[]> uastInjectionHostReferenceProvider(
    BiFunction<PsiLanguageInjectionHost, PsiLanguageInjectionHost, PsiReference[]> provider) {
    return host -> provider.apply(host, host);
  }
}
