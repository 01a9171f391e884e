// Stands in for the host's annotations: marks what is never null.
package org.jetbrains.annotations;

public @interface NotNull {
}
