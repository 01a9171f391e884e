/*
 * Template for console providers. Subclasses decide whether a module can host a console and create
 * the runner. getRunner checks the module of the pointer's facet first and returns null when it is
 * not available, so callers must test for null. MyRunner.run simply hands over to runInner.
 */
package com.intellij.jpa;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nullable;

public abstract class JpaConsoleProvider {
  protected abstract MyRunner createRunner(Project project, PersistencePackageAsVirtualFileImpl packageVirtual);

  protected abstract boolean isAvailable(Module module);

  @Nullable
  public MyRunner getRunner(Project project, PersistencePackageAsVirtualFileImpl packageVirtual) {
    return isAvailable(packageVirtual.getFacet().getModule()) ? createRunner(project, packageVirtual) : null;
  }

  public abstract static class MyRunner {
    /**
     * The base runner keeps none of its arguments; subclasses store what they need.
     */
    protected MyRunner(Project project, PersistencePackageAsVirtualFileImpl packageVirtual) {
    }

    public void run(ConsoleRunConfiguration rc) {
      runInner(rc);
    }

    protected abstract void runInner(ConsoleRunConfiguration rc);
  }
}
