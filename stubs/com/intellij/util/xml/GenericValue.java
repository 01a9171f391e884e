// Stands in for the host's model value.
package com.intellij.util.xml;

public record GenericValue<T>(T value) {
  public T getValue() {
    return value;
  }
}
