// Host stand-in: collection utilities.
package com.intellij.util.containers;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class ContainerUtil {
  public static <T, V> List<V> mapNotNull(Collection<? extends T> items, Function<? super T, ? extends V> mapper) {
    return items.stream().map(mapper).filter(Objects::nonNull).collect(Collectors.toList());
  }
}
