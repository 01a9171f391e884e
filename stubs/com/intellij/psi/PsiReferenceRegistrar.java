// Host stand-in: the reference providers by pattern.
package com.intellij.psi;

import java.util.*;
import java.util.function.*;
import java.util.stream.Stream;

public class PsiReferenceRegistrar {
  final Map<Predicate<PsiLanguageInjectionHost>, Function<PsiLanguageInjectionHost, PsiReference[]>> myProviders = new LinkedHashMap<>();

  public PsiReference[] getReferencesByElement(PsiLanguageInjectionHost host) {
    return myProviders.entrySet().stream().filter(entry -> entry.getKey().test(host)).flatMap(entry -> Stream.of(entry.getValue().apply(host))).toArray(PsiReference[]::new);
  }
}
