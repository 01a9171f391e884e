/*
 * Runs JPQL typed into input dialogs through an EntityManager created for the unit's name, with
 * the unit's data source passed as the JDBC URL. The run configuration must be set before
 * showConsole, because its name is the dialog title. Each failed query prints its message, and the
 * loop keeps asking until a query is cancelled or empty.
 */
package com.intellij.jpa.engine;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.model.*;

import jakarta.persistence.*;

import java.util.*;

// A query console on a unit, and its own builder.
public class JakartaConsole {
  private final PersistencePackagePointer myPointer;
  private ConsoleRunConfiguration myRunConfiguration;

  private JakartaConsole(PersistencePackagePointer pointer) {
    myPointer = pointer;
  }

  public static JakartaConsole newConsole(PersistencePackagePointer pointer) {
    return new JakartaConsole(pointer);
  }

  public JakartaConsole withRunConfiguration(ConsoleRunConfiguration rc) {
    myRunConfiguration = rc;
    return this;
  }

  public JakartaConsole build() {
    return this;
  }

  public void showConsole(boolean requestFocus) {
    final PersistencePackage unit = myPointer.getPersistencePackage();
    final Module module = myPointer.getFacet().getModule();
    final ClassLoader previous = Thread.currentThread().getContextClassLoader();
    // Swapped to the module's loader so that persistence lookup sees the module's classes and
    // persistence.xml; the finally block restores the previous loader even when creation fails.
    Thread.currentThread().setContextClassLoader(module.getClassLoader());
    try (EntityManagerFactory factory = Persistence.createEntityManagerFactory(unit.getName(), Map.of("jakarta.persistence.jdbc.url", unit.getDataSource()));
         EntityManager manager = factory.createEntityManager()) {
      for (String query; (query = Messages.showInputDialog(module.getProject(), "JPQL", myRunConfiguration.name(), null, "", null)) != null && !query.isEmpty(); ) {
        try {
          // A row with several select items arrives as an Object[], so select i.name, i.price
          // prints [Tea, 3.50]; a single item prints through its toString.
          manager.createQuery(query).getResultList().forEach(row -> System.out.println(row instanceof Object[] columns ? Arrays.toString(columns) : row));
        }
        catch (RuntimeException e) {
          System.out.println(e.getMessage());
        }
      }
    }
    finally {
      Thread.currentThread().setContextClassLoader(previous);
    }
  }
}
