// Host stand-in: marks what is never null.
package org.jetbrains.annotations;

public @interface NotNull {
}
