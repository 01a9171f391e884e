// Host stand-in: a module, its compiled classes and libraries as a class loader.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public record Module(Project getProject, ClassLoader getClassLoader) {
}
