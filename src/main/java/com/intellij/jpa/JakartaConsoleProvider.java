/*
 * Connects the JPA console to the Jakarta engine. Availability for a module is decided by
 * JakartaEngine, and each persistence package is handed to a JakartaRunner, which builds a
 * JakartaConsole bound to the given run configuration and shows it.
 */
package com.intellij.jpa;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.engine.JakartaConsole;
import com.intellij.jpa.engine.JakartaEngine;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.PersistencePackagePointer;

import org.jetbrains.annotations.NotNull;

public class JakartaConsoleProvider extends JpaConsoleProvider {

  @NotNull
  @Override
  protected MyRunner createRunner(Project project, PersistencePackageAsVirtualFileImpl packageVirtual) {
    return new JakartaRunner(project, packageVirtual);
  }

  @Override
  protected boolean isAvailable(Module module) {
    return JakartaEngine.isAvailable(module);
  }

  public static class JakartaRunner extends MyRunner {
    private final PersistencePackagePointer myUnitFile;
    public JakartaRunner(Project project, PersistencePackageAsVirtualFileImpl packageVirtual) {
      super(project, packageVirtual);
      // The package object passed to the superclass is also kept here as a pointer, because the
      // console builder and the datasource check take that pointer type.
      myUnitFile = packageVirtual;
    }

    @Override
    protected void runInner(@NotNull ConsoleRunConfiguration rc) {
      // A false result from the datasource suggestion ends the run without building or showing any
      // console.
      if (!JpaConsoleUtils.suggestAssignDatasourceIfNeeded(myUnitFile)) return;
      JakartaConsole console = JakartaConsole.newConsole(myUnitFile).withRunConfiguration(rc).build();
      console.showConsole(true);
    }
  }
}
