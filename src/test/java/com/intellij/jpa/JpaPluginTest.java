package com.intellij.jpa;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.javaee.model.common.persistence.mapping.*;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.model.*;
import com.intellij.psi.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import static com.intellij.javaee.model.common.persistence.JpaAnnotationConstants.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The jobs through the plug-in's three classes, on the example's shop module and its H2 database.
 */
class JpaPluginTest {
  private static final String URL = "jdbc:h2:mem:shop;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:shop.sql'";
  private final Project myProject = new Project();
  private final JpaFacet myFacet = JpaFacet.getInstance(new Module(myProject, getClass().getClassLoader()));
  private final PersistencePackage myUnit = myFacet.getPersistenceUnits().get(0);
  private final PsiReferenceRegistrar myRegistrar = new PsiReferenceRegistrar();

  {
    new JpaOrmReferenceContributor().registerReferenceProviders(myRegistrar);
    myUnit.setDataSource(URL);
  }

  private PersistentObject object(String name) {
    return myUnit.getObjects().stream().filter(object -> object.getPsiClass().getName().equals(name)).findFirst().orElseThrow();
  }

  // The first reference of the value that `key` names ("Class[.field] [parentAttribute ]Annotation.attribute=value"), or of
  // another value in its place: its target without "SHOP.PUBLIC.", its message, or "none".
  private String resolve(String key, String value) {
    for (PersistentObject object : myUnit.getObjects()) {
      final PsiClass psiClass = object.getPsiClass();
      for (PsiModifierListOwner owner : Stream.concat(Stream.of(psiClass), psiClass.getFields().stream()).toList()) {
        for (PsiLanguageInjectionHost host : owner.getStringValues()) {
          final PsiAnnotation annotation = host.annotation();
          if (key.equals(psiClass.getName() + (owner instanceof PsiField field ? "." + field.getName() : "") + " "
                         + (annotation.parent() == null ? "" : annotation.parentAttribute() + " ") + annotation.annotation().annotationType().getSimpleName()
                         + "." + host.attributeName() + "=" + host.value())) {
            final PsiReference[] references =
              myRegistrar.getReferencesByElement(new PsiLanguageInjectionHost(annotation, host.attributeName(), value == null ? host.value() : value));
            return references.length == 0 ? "none" : String.valueOf(references[0].resolve() == null ? references[0].getUnresolvedMessage()
                                                                                                     : references[0].resolve()).replace("SHOP.PUBLIC.", "");
          }
        }
      }
    }
    throw new AssertionError(key);
  }

  private void assertResolves(String... keysAndTargets) {
    for (int i = 0; i < keysAndTargets.length; i += 2) assertEquals(keysAndTargets[i + 1], resolve(keysAndTargets[i], null), keysAndTargets[i]);
  }

  private static void input(String text) {
    System.setIn(new ByteArrayInputStream(text.getBytes()));
  }

  @Test
  void mappedByResolvesToTheFieldOfTheRelatedEntity() {
    assertEquals("shop.Customer shop.Purchase.customer", resolve("Customer.purchases OneToMany.mappedBy=customer", null));
    assertEquals("Cannot resolve attribute buyer", resolve("Customer.purchases OneToMany.mappedBy=customer", "buyer"));
  }

  @Test
  void catalogResolvesToACatalogOfTheDataSource() {
    assertEquals("SHOP", resolve("Customer Table.catalog=SHOP", "shop"));
    assertEquals("Cannot resolve catalog NOPE", resolve("Customer Table.catalog=SHOP", "NOPE"));
  }

  @Test
  void schemaResolvesToASchemaOfTheDataSource() {
    assertEquals("SHOP.PUBLIC", resolve("Customer Table.schema=PUBLIC", null));
    assertEquals("Cannot resolve schema NOPE", resolve("Customer Table.schema=PUBLIC", "NOPE"));
  }

  @Test
  void tableNameResolvesInTheSchemaThatTheAnnotationGives() {
    assertResolves("Customer Table.name=CUSTOMER", "CUSTOMER", "Purchase.items JoinTable.name=PURCHASE_ITEM", "PURCHASE_ITEM",
                   "Customer.id TableGenerator.table=ID_GEN", "ID_GEN", "Customer.id TableGenerator.name=ids", "none");
    assertEquals("Cannot resolve table TABLES", resolve("Customer Table.name=CUSTOMER", "TABLES"));
  }

  @Test
  void columnTableResolvesOnlyToTheEntitysOwnTables() {
    assertEquals("CUSTOMER_NOTE", resolve("Customer.note Column.table=CUSTOMER_NOTE", null));
    assertEquals("Cannot resolve table ITEM", resolve("Customer.note Column.table=CUSTOMER_NOTE", "ITEM"));
  }

  @Test
  void columnNamesResolveInTheTableOfTheirAnnotation() {
    assertResolves("Customer.email Column.name=EMAIL", "CUSTOMER.EMAIL", "Customer.note Column.name=NOTE", "CUSTOMER_NOTE.NOTE",
                   "Item.name Column.name=NAME", "ITEM.NAME", "Customer uniqueConstraints UniqueConstraint.columnNames=PHONE", "Cannot resolve column PHONE",
                   "Customer DiscriminatorColumn.name=KIND", "CUSTOMER.KIND", "Customer.id TableGenerator.pkColumnName=GEN_NAME", "ID_GEN.GEN_NAME");
  }

  @Test
  void joinColumnsResolveInTheTableThatTheirPlacePicks() {
    assertResolves("Purchase.customer JoinColumn.name=CUSTOMER_ID", "PURCHASE.CUSTOMER_ID",
                   "Purchase.customer JoinColumn.referencedColumnName=ID", "CUSTOMER.ID",
                   "Purchase.items joinColumns JoinColumn.name=PURCHASE_ID", "PURCHASE_ITEM.PURCHASE_ID",
                   "Purchase.items joinColumns JoinColumn.referencedColumnName=ID", "PURCHASE.ID",
                   "Purchase.items inverseJoinColumns JoinColumn.referencedColumnName=ID", "ITEM.ID",
                   "Customer pkJoinColumns PrimaryKeyJoinColumn.name=CUSTOMER_ID", "CUSTOMER_NOTE.CUSTOMER_ID",
                   "Customer pkJoinColumns PrimaryKeyJoinColumn.referencedColumnName=ID", "CUSTOMER.ID",
                   "VipCustomer PrimaryKeyJoinColumn.name=CUSTOMER_ID", "VIP.CUSTOMER_ID",
                   "VipCustomer PrimaryKeyJoinColumn.referencedColumnName=ID", "CUSTOMER.ID");
  }

  @Test
  void noDataSourceGivesNoDatabaseReferences() {
    myUnit.setDataSource(null);
    assertResolves("Customer Table.name=CUSTOMER", "none", "Customer.email Column.name=EMAIL", "none");
  }

  @Test
  void diagramAnswersItsHelpTopic() {
    final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram = new PersistenceDiagram<>(myProject, new JpaDiagramSupport(myFacet));
    assertEquals("reference.persistencediagram", diagram.getData("helpId"));
    assertNull(diagram.getData("other"));
  }

  @Test
  void idAttributesGetTheIdIcon() {
    final List<PersistentAttribute> attributes = object("Purchase").getAttributes();
    final JpaDiagramSupport support = new JpaDiagramSupport(myFacet);
    assertEquals(List.of(JpaAttributeType.ID, JpaAttributeType.RELATION),
                 List.of(support.getAttributeIcon(attributes.get(0), true), support.getAttributeIcon(attributes.get(1), false)));
  }

  @Test
  void editingARelationEdgeShowsTheDialog() {
    final PersistentObject purchase = object("Purchase");
    final JpaDiagramSupport support = new JpaDiagramSupport(myFacet);
    final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram = new PersistenceDiagram<>(myProject, support);
    final RelationAttributeBase customer = (RelationAttributeBase)purchase.getAttributes().get(1);
    diagram.setSelectedAttribute(customer);
    input("items\n1st\nbuyer\nOne\n\n");
    assertTrue(support.processEditEdge(diagram));
    assertEquals("buyer", customer.getName().getValue());
    assertEquals(MANY_TO_ONE_ANNO, customer.getKind());
    diagram.setSelectedAttribute(purchase.getAttributes().get(0));
    assertFalse(support.processEditEdge(diagram));
    diagram.setSelectedAttribute(new RelationAttributeBase(purchase, "note", ONE_TO_ONE_ANNO, "java.lang.String"));
    assertFalse(support.processEditEdge(diagram));
  }

  @Test
  void edgesCreateRelationshipsAndEmbeddedAttributes() {
    final PersistentObject customer = object("Customer");
    final JpaDiagramSupport support = new JpaDiagramSupport(myFacet);
    final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram = new PersistenceDiagram<>(myProject, support);
    input("favourite\nManyToMany\nemail\nclass\nhome\n");
    support.processCreateEdge(diagram, customer, object("Item"));
    support.processCreateEdge(diagram, customer, object("Address"));
    final List<PersistentAttribute> attributes = customer.getAttributes();
    assertEquals("shop.Item", ((RelationAttributeBase)attributes.get(5)).getTargetClassName());
    assertEquals(List.of("favourite", "home"), List.of(attributes.get(5).getName().getValue(), attributes.get(6).getName().getValue()));
    assertEquals(JpaAttributeType.EMBEDDED, attributes.get(6).getAttributeType());
    input("");
    support.processCreateEdge(diagram, customer, object("Address"));
    assertEquals(7, attributes.size());
  }

  @Test
  void beforeJpa2OnlyEntityLikeSourcesGetEdges() throws IOException {
    final Path xml = Files.createTempFile("persistence", ".xml");
    Files.writeString(xml, new String(getClass().getResourceAsStream("/META-INF/persistence.xml").readAllBytes()).replace("version=\"3.1\"", "version=\"1.0\""));
    final JpaFacet facet = JpaFacet.getInstance(new Module(myProject, new ClassLoader(getClass().getClassLoader()) {
      @Override
      public Enumeration<URL> getResources(String name) throws IOException {
        return Collections.enumeration(List.of(xml.toUri().toURL()));
      }
    }));
    final List<PersistentObject> objects = facet.getPersistenceUnits().get(0).getObjects();
    final JpaDiagramSupport support = new JpaDiagramSupport(facet);
    input("item\nOneToOne\nhome\n");
    support.processCreateEdge(new PersistenceDiagram<>(myProject, support), objects.get(2), objects.get(3));
    support.processCreateEdge(new PersistenceDiagram<>(myProject, support), objects.get(2), objects.get(2));
    assertEquals(2, objects.get(2).getAttributes().size());
    support.processCreateEdge(new PersistenceDiagram<>(myProject, support), objects.get(1), objects.get(3));
    support.processCreateEdge(new PersistenceDiagram<>(myProject, support), objects.get(1), objects.get(2));
    assertEquals(List.of("item", "home"), objects.get(1).getAttributes().stream().skip(1).map(attribute -> attribute.getName().getValue()).toList());
  }

  @Test
  void consoleIsOfferedOnlyWhereTheModuleHasTheJakartaApi() {
    final JakartaConsoleProvider provider = new JakartaConsoleProvider();
    assertNotNull(provider.getRunner(myProject, new PersistencePackageAsVirtualFileImpl(myFacet, myUnit)));
    final JpaFacet bare = JpaFacet.getInstance(new Module(myProject, new URLClassLoader(new URL[0], null)));
    assertNull(provider.getRunner(myProject, new PersistencePackageAsVirtualFileImpl(bare, myUnit)));
  }

  @Test
  void consoleAsksForADataSourceThenRunsQueries() {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final PrintStream stdout = System.out;
    System.setOut(new PrintStream(out));
    myUnit.setDataSource(null);
    input("\n" + URL + "\nselect i.name from Item i order by i.id\nselect x from Nope x\n\n");
    new JakartaConsoleProvider().getRunner(myProject, new PersistencePackageAsVirtualFileImpl(myFacet, myUnit)).run(new ConsoleRunConfiguration("Shop"));
    System.setOut(stdout);
    assertEquals(URL, myUnit.getDataSource());
    assertTrue(out.toString().contains("Tea\nCup\n"), out.toString());
    assertTrue(out.toString().contains("Nope"), out.toString());
  }

  @Test
  void cancellingTheDataSourceOpensNoConsole() {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final PrintStream stdout = System.out;
    System.setOut(new PrintStream(out));
    myUnit.setDataSource(null);
    input("");
    new JakartaConsoleProvider().getRunner(myProject, new PersistencePackageAsVirtualFileImpl(myFacet, myUnit)).run(new ConsoleRunConfiguration("Shop"));
    System.setOut(stdout);
    assertNull(myUnit.getDataSource());
    assertFalse(out.toString().contains("Shop"));
  }
}
