// Host stand-in: collection utilities.
package com.intellij.util.containers;

import java.util.*;
import java.util.function.Function;

public final class ContainerUtil {
  public static <T, V> List<V> mapNotNull(Collection<T> items, Function<T, V> mapper) {
    return items.stream().map(mapper).filter(Objects::nonNull).toList();
  }
}
