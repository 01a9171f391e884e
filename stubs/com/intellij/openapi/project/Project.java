// Stands in for the host's project: an open project, told apart by identity.
package com.intellij.openapi.project;

public class Project {
}
