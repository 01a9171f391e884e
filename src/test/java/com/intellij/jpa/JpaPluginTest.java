/*
 * Runs ShopHost once before all tests, with scripted standard input, and keeps its output for
 * fragment checks. The other tests build their own facets: one whose loader adds a JPA 1
 * persistence.xml, one whose loader sees nothing, and one whose data source stays unassigned.
 */
package com.intellij.jpa;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.model.*;

import java.io.*;
import java.net.*;
import java.util.List;

import org.junit.jupiter.api.*;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import shop.ShopHost;

import static org.junit.jupiter.api.Assertions.*;

// Shop objects: Customer, VipCustomer, Address, Item, Purchase.
class JpaPluginTest {
  private static String ourOutput;
  private final Project myProject = new Project();
  private final JpaFacet myFacet = JpaFacet.getInstance(new Module(myProject, getClass().getClassLoader()));
  private final PersistencePackage myUnit = myFacet.getPersistenceUnits().get(0);

  @BeforeAll
  static void runExample() {
    // The script answers the prompts in order: data source input, two queries (the second naming
    // an unknown entity), an empty line that ends the console, then lines for the later dialogs.
    ourOutput = run(() -> ShopHost.main(null), "\njdbc:h2:mem:shop;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:shop.sql'\nselect i.name, i.price from Item i"
                                               + " order by i.id\nselect x from Nope x\n\n1st\nbuyer\nfavourite\n1home\nemail\nhome\n");
  }

  /**
   * Captures what host prints and removes SHOP.PUBLIC. from it. A table target
   * SHOP.PUBLIC.CUSTOMER becomes CUSTOMER, while the schema target SHOP.PUBLIC has no trailing dot
   * and stays unchanged.
   */
  private static String run(Runnable host, String input) {
    final PrintStream stdout = System.out;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setIn(new ByteArrayInputStream(input.getBytes()));
    System.setOut(new PrintStream(out));
    host.run();
    System.setOut(stdout);
    return out.toString().replace("SHOP.PUBLIC.", "");
  }

  private boolean asks(JpaFacet facet, int source, int target) {
    // A facet other than myFacet uses its second unit, because the jpa1 loader also sees its
    // parent's persistence.xml, which getResources lists first. The result tells whether creating
    // the edge printed anything.
    final List<PersistentObject> objects = facet.getPersistenceUnits().get(facet == myFacet ? 0 : 1).getObjects();
    final JpaDiagramSupport support = new JpaDiagramSupport(facet);
    return !run(() -> support.processCreateEdge(new PersistenceDiagram<>(myProject, support), objects.get(source), objects.get(target)), "").isEmpty();
  }

  @ParameterizedTest
  @ValueSource(strings = {"Customer.purchases mappedBy customer -> shop.Customer shop.Purchase.customer", "Customer catalog SHOP -> SHOP",
    "Customer schema PUBLIC -> SHOP.PUBLIC", "Customer name CUSTOMER -> CUSTOMER", "Customer.id table ID_GEN -> ID_GEN", "Customer.note table CUSTOMER_NOTE -> CUSTOMER_NOTE", "Address.street table ITEM -> Cannot resolve table ITEM",
    "Customer uniqueConstraints columnNames PHONE -> Cannot resolve column PHONE", "Purchase.customer referencedColumnName ID -> CUSTOMER.ID", "Purchase.items joinColumns referencedColumnName ID -> PURCHASE.ID",
    "Help topic: reference.persistencediagram", "Item\n  id ID\n  name BASIC", "Edge edited: false", "Edge edited: true", "  buyer RELATION",
    "  purchases RELATION\n  favourite RELATION", "  home BASIC\nVipCustomer",
    "unit shop:\nAssign Data Source: JDBC URL for unit shop:\nConsole: JPQL", "[Tea, 3.50]\n[Cup, 7.00]", "Could not resolve root entity 'Nope'"})
  void exampleShows(String lines) {
    // The appended line break stops a fragment from matching only the start of a longer line.
    assertTrue(ourOutput.contains(lines + "\n"));
  }

  // All the other names resolve.
  @Test
  void onlyTheUnknownColumnAndNoGeneratorNameGoUnresolved() {
    // Two occurrences split the output into three parts: the ITEM table of Address.street and the
    // PHONE column.
    assertEquals(3, ourOutput.split("Cannot resolve").length);
    assertFalse(ourOutput.contains(" name ids "));
  }

  @Test
  void beforeJpa2OnlyEntityLikeSourcesGetEdges() {
    final JpaFacet jpa1 = JpaFacet.getInstance(new Module(myProject, new URLClassLoader(new URL[]{getClass().getResource("/jpa1/")}, getClass().getClassLoader())));
    assertEquals(List.of(false, true, true), List.of(asks(jpa1, 1, 0), asks(jpa1, 0, 1), asks(myFacet, 2, 0)));
  }

  @Test
  void consoleOnlyWhereTheModuleHasTheJakartaApi() {
    // With no URLs and no parent, the loader sees neither a persistence.xml nor the Jakarta API.
    // getRunner reads only the facet's module, so the null unit is never touched.
    final JpaFacet bare = JpaFacet.getInstance(new Module(myProject, new URLClassLoader(new URL[0], null)));
    assertNull(new JakartaConsoleProvider().getRunner(myProject, new PersistencePackageAsVirtualFileImpl(bare, null)));
  }

  @Test
  void cancelledDataSourceOpensNoConsoleAndGivesNoDatabaseReferences() {
    // Empty input assigns no data source, so no JPQL prompt follows, and the database-backed
    // providers then give nothing, leaving one reference.
    assertFalse(run(() -> new JakartaConsoleProvider().getRunner(myProject, new PersistencePackageAsVirtualFileImpl(myFacet, myUnit)).run(new ConsoleRunConfiguration("")), "").contains("JPQL"));
    assertNull(myUnit.getDataSource());
    assertEquals(1, ShopHost.references(myUnit.getObjects()).size());
  }
}
