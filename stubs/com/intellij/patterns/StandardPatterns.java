// Host stand-in: element patterns; a pattern is a predicate.
package com.intellij.patterns;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

public final class StandardPatterns {
  public static StandardPatterns string() {
    return new StandardPatterns();
  }

  @SafeVarargs
  public static <T> Predicate<T> or(Predicate<T>... patterns) {
    return value -> Stream.of(patterns).anyMatch(pattern -> pattern.test(value));
  }

  public Predicate<String> oneOf(String... values) {
    return List.of(values)::contains;
  }
}
