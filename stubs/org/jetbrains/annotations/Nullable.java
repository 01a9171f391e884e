// Stands in for the host's annotations: marks what may be null.
package org.jetbrains.annotations;

public @interface Nullable {
}
