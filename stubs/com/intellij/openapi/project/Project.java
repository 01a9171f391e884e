// Host stand-in: a project, told apart by identity.
package com.intellij.openapi.project;

public class Project {
}
