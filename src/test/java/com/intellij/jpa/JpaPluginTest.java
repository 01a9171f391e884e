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
    ourOutput = run(() -> ShopHost.main(null), "\njdbc:h2:mem:shop;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:shop.sql'\nselect i.name, i.price from Item i"
                                               + " order by i.id\nselect x from Nope x\n\n1st\nbuyer\nfavourite\n1home\nemail\nhome\n");
  }

  private static String run(Runnable host, String input) {
    final PrintStream stdout = System.out;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setIn(new ByteArrayInputStream(input.getBytes()));
    System.setOut(new PrintStream(out));
    host.run();
    System.setOut(stdout);
    return out.toString().replace("SHOP.PUBLIC.", "");
  }

  private static void assertShown(String... lines) {
    for (String line : lines) assertTrue(ourOutput.contains(line + "\n"), line);
  }

  // Whether drawing the edge asks for a name.
  private boolean asks(JpaFacet facet, int source, int target) {
    final List<PersistentObject> objects = facet.getPersistenceUnits().get(facet == myFacet ? 0 : 1).getObjects();
    final JpaDiagramSupport support = new JpaDiagramSupport(facet);
    return !run(() -> support.processCreateEdge(new PersistenceDiagram<>(myProject, support), objects.get(source), objects.get(target)), "").isEmpty();
  }

  @Test
  void mappedBy() {
    assertShown("Customer.purchases mappedBy customer -> shop.Customer shop.Purchase.customer");
  }

  @Test
  void catalog() {
    assertShown("Customer catalog SHOP -> SHOP");
  }

  @Test
  void schema() {
    assertShown("Customer schema PUBLIC -> SHOP.PUBLIC");
  }

  @Test
  void tableNamesButNotAGeneratorName() {
    assertShown("Customer name CUSTOMER -> CUSTOMER", "Customer.id table ID_GEN -> ID_GEN");
    assertFalse(ourOutput.contains(" name ids "));
  }

  @Test
  void columnTable() {
    assertShown("Customer.note table CUSTOMER_NOTE -> CUSTOMER_NOTE");
  }

  @Test
  void columnsInTheTableThatTheirPlacePicks() {
    assertEquals(2, ourOutput.split("Cannot resolve").length);
    assertShown("Customer columnNames PHONE -> Cannot resolve column PHONE", "Customer.note name NOTE -> CUSTOMER_NOTE.NOTE",
                "Purchase.customer name CUSTOMER_ID -> PURCHASE.CUSTOMER_ID", "Purchase.customer referencedColumnName ID -> CUSTOMER.ID",
                "Purchase.items referencedColumnName ID -> PURCHASE.ID", "Customer name CUSTOMER_ID -> CUSTOMER_NOTE.CUSTOMER_ID",
                "Customer referencedColumnName ID -> CUSTOMER.ID", "VipCustomer referencedColumnName ID -> CUSTOMER.ID");
  }

  @Test
  void noDataSourceNoDatabaseReferences() {
    assertEquals(1, ShopHost.references(myUnit.getObjects()).size());
  }

  @Test
  void helpTopic() {
    assertShown("Help topic: reference.persistencediagram");
  }

  @Test
  void idIcon() {
    assertShown("Item\n  id ID\n  name BASIC");
  }

  @Test
  void editEdgeOnlyForARelation() {
    assertShown("Edge edited: false", "Edge edited: true", "  buyer RELATION");
  }

  @Test
  void edgeToAnEntityCreatesARelationship() {
    assertShown("  purchases RELATION\n  favourite RELATION");
  }

  @Test
  void edgeToAnEmbeddableCreatesTheNamedAttribute() {
    assertShown("  favourite RELATION\n  home EMBEDDED\nVipCustomer");
  }

  @Test
  void beforeJpa2OnlyEntityLikeSourcesGetEdges() {
    final JpaFacet jpa1 = JpaFacet.getInstance(new Module(myProject, new URLClassLoader(new URL[]{getClass().getResource("/jpa1/")}, getClass().getClassLoader())));
    assertFalse(asks(jpa1, 1, 0) || asks(jpa1, 1, 1));
    assertTrue(asks(jpa1, 0, 2) && asks(jpa1, 0, 1) && asks(myFacet, 2, 0) && asks(myFacet, 2, 2));
  }

  @Test
  void consoleOnlyWhereTheModuleHasTheJakartaApi() {
    final JpaFacet bare = JpaFacet.getInstance(new Module(myProject, new URLClassLoader(new URL[0], null)));
    assertNull(new JakartaConsoleProvider().getRunner(myProject, new PersistencePackageAsVirtualFileImpl(bare, null)));
  }

  @Test
  void consoleAsksForADataSourceThenRunsQueries() {
    assertShown("unit shop:\nAssign Data Source: JDBC URL for unit shop:\nConsole: JPQL", "[Tea, 3.50]\n[Cup, 7.00]", "Could not resolve root entity 'Nope'");
  }

  @Test
  void cancelledDataSourceOpensNoConsole() {
    assertFalse(run(() -> new JakartaConsoleProvider().getRunner(myProject, new PersistencePackageAsVirtualFileImpl(myFacet, myUnit)).run(new ConsoleRunConfiguration("")), "").contains("JPQL"));
    assertNull(myUnit.getDataSource());
  }
}
