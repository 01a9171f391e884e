// Host stand-in: a query over the results found.
package com.intellij.util;

import java.util.List;

public record Query<T>(List<T> results) {
  public T findFirst() {
    return results.isEmpty() ? null : results.get(0);
  }
}
