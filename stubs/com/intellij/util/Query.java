// Stands in for the host's query: the results found.
package com.intellij.util;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public record Query<T>(List<T> results) {
  @Nullable
  public T findFirst() {
    return results.isEmpty() ? null : results.get(0);
  }
}
