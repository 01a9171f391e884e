// Stands in for the host's reference registrar: keeps each pattern with its provider, and answers one string value.
package com.intellij.psi;

import java.util.*;
import java.util.function.*;
import java.util.stream.Stream;

public class PsiReferenceRegistrar {
  private record Registration(Predicate<PsiLanguageInjectionHost> pattern, Function<PsiLanguageInjectionHost, PsiReference[]> provider, double priority) {
  }

  private final List<Registration> myRegistrations = new ArrayList<>();

  public void registerReferenceProvider(Predicate<PsiLanguageInjectionHost> pattern, Function<PsiLanguageInjectionHost, PsiReference[]> provider, double priority) {
    myRegistrations.add(new Registration(pattern, provider, priority));
  }

  public PsiReference[] getReferencesByElement(PsiLanguageInjectionHost host) {
    return myRegistrations.stream().filter(registration -> registration.pattern().test(host))
      .flatMap(registration -> Stream.of(registration.provider().apply(host))).toArray(PsiReference[]::new);
  }
}
