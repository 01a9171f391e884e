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

/**
 * The example host: plays the IDE in text mode for the shop module, whose classes and persistence.xml are on its class path.
 */
public class ShopHost {
  public static void main(String[] args) {
    final Project project = new Project();
    final JpaFacet facet = JpaFacet.getInstance(new Module(project, ShopHost.class.getClassLoader()));
    final PersistencePackage unit = facet.getPersistenceUnits().get(0);
    final List<PersistentObject> objects = unit.getObjects();
    final JpaDiagramSupport support = new JpaDiagramSupport(facet);
    objects.forEach(object -> print(object, support));

    new JakartaConsoleProvider().getRunner(project, new PersistencePackageAsVirtualFileImpl(facet, unit)).run(new ConsoleRunConfiguration("Console"));

    final PsiReferenceRegistrar registrar = new PsiReferenceRegistrar();
    new JpaOrmReferenceContributor().registerReferenceProviders(registrar);
    for (PersistentObject object : objects) {
      final List<PsiModifierListOwner> owners = new ArrayList<>(object.getPsiClass().getFields());
      owners.add(0, object.getPsiClass());
      for (PsiModifierListOwner owner : owners) {
        for (PsiLanguageInjectionHost host : owner.getStringValues()) {
          for (PsiReference reference : registrar.getReferencesByElement(host)) {
            System.out.println(object.getPsiClass().getName() + " " + host.attributeName() + " \"" + host.value() + "\" -> "
                               + (reference.resolve() != null ? reference.resolve() : reference.getUnresolvedMessage()));
          }
        }
      }
    }

    final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram = new PersistenceDiagram<>(project, support);
    System.out.println("Help topic: " + diagram.getData(PlatformDataKeys.HELP_ID.name()));
    diagram.setSelectedAttribute(objects.get(4).getAttributes().get(1));
    System.out.println("Edge edited: " + support.processEditEdge(diagram));
    support.processCreateEdge(diagram, objects.get(0), objects.get(2));
    print(objects.get(4), support);
    print(objects.get(0), support);
  }

  private static void print(PersistentObject object, JpaDiagramSupport support) {
    System.out.println(object.getPsiClass().getName());
    for (PersistentAttribute attribute : object.getAttributes()) {
      System.out.println("  " + attribute.getName().getValue() + " " + support.getAttributeIcon(attribute, attribute.isId()));
    }
  }
}
