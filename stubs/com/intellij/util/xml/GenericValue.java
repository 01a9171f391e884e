// Host stand-in: a model value.
package com.intellij.util.xml;

public record GenericValue<T>(T getValue) {
}
