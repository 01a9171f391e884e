/*
 * Runs the plugin end to end on the first persistence unit read from the module's persistence.xml.
 * It opens the JPQL console, then prints every annotation reference, then asks the diagram support
 * for help data, edge edits and edge creation, and finally lists each object's attributes with
 * their icons. The console run comes first because the unit has no data source before it, and
 * without one only references that need no database are produced. The edge steps come before the
 * listing so that any attributes they add are shown.
 */
package shop;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.*;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.model.*;
import com.intellij.psi.*;

import java.util.*;
import java.util.stream.Stream;

// The example host, in text mode.
public class ShopHost {
  public static void main(String[] args) {
    final Project project = new Project();
    final JpaFacet facet = JpaFacet.getInstance(new Module(project, ShopHost.class.getClassLoader()));
    final PersistencePackage unit = facet.getPersistenceUnits().get(0);
    final List<PersistentObject> objects = unit.getObjects();
    new JakartaConsoleProvider().getRunner(project, new PersistencePackageAsVirtualFileImpl(facet, unit)).run(new ConsoleRunConfiguration("Console"));
    references(objects).forEach(System.out::println);
    final JpaDiagramSupport support = new JpaDiagramSupport(facet);
    final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram = new PersistenceDiagram<>(project, support);
    System.out.println("Help topic: " + diagram.getData(PlatformDataKeys.HELP_ID.name()));
    for (int i = 0; i < 2; i++) {
      // Indices are positions in the unit's object list, which follows the order of the class
      // elements in persistence.xml. Each pass selects one attribute on the diagram before asking
      // the support to edit the edge.
      diagram.setSelectedAttribute(objects.get(4).getAttributes().get(i));
      System.out.println("Edge edited: " + support.processEditEdge(diagram));
    }
    support.processCreateEdge(diagram, objects.get(0), objects.get(3));
    support.processCreateEdge(diagram, objects.get(0), objects.get(2));
    for (PersistentObject object : objects) {
      System.out.println(object.getPsiClass().getName());
      object.getAttributes().forEach(attribute -> System.out.println("  " + attribute.getName().getValue() + " " + support.getAttributeIcon(attribute, attribute.isId())));
    }
  }

  /**
   * Registers every provider of JpaOrmReferenceContributor in a fresh registrar. It then walks
   * each object's class and fields, every string value of their annotations, and each reference
   * found for that value. A line gives the class, the field, the enclosing annotation's attribute
   * for a nested annotation, the attribute name and the value, then the resolved target or the
   * unresolved message. For example, Purchase.items joinColumns referencedColumnName ID is
   * followed by its target.
   */
  public static List<String> references(List<PersistentObject> objects) {
    final PsiReferenceRegistrar registrar = new PsiReferenceRegistrar();
    new JpaOrmReferenceContributor().registerReferenceProviders(registrar);
    final List<String> lines = new ArrayList<>();
    for (PersistentObject object : objects) {
      final PsiClass psiClass = object.getPsiClass();
      for (PsiModifierListOwner owner : Stream.concat(Stream.of(psiClass), psiClass.getFields().stream()).toList()) {
        for (PsiLanguageInjectionHost host : owner.getAnnotations().stream().flatMap(annotation -> annotation.getStringValues().stream()).toList()) {
          for (PsiReference reference : registrar.getReferencesByElement(host)) {
            lines.add(psiClass.getName() + (owner instanceof PsiField field ? "." + field.getName() : "") + (host.annotation().parent() == null ? "" : " " + host.annotation().parentAttribute())
                      + " " + host.attributeName() + " " + host.value() + " -> "
                      + (reference.resolve() != null ? reference.resolve() : reference.getUnresolvedMessage()));
          }
        }
      }
    }
    return lines;
  }
}
