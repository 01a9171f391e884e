// Stands in for the host's model value.
package com.intellij.util.xml;

import org.jetbrains.annotations.Nullable;

public record GenericValue<T>(@Nullable T value) {
  @Nullable
  public T getValue() {
    return value;
  }
}
