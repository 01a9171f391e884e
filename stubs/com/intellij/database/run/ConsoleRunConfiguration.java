// Host stand-in: the run configuration of a query console.
package com.intellij.database.run;

public record ConsoleRunConfiguration(String name) {
}
