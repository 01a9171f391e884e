/*
 * Builds a JPA facet per module from every META-INF/persistence.xml its class loader can see. Each
 * persistence-unit becomes a PersistencePackage. Each listed class is loaded and wrapped as an
 * entity, an embeddable or a plain base object, according to its annotations. Facets are cached
 * per Module, so the files are read only once per module. Any parse error, unknown version or
 * missing class aborts construction with an IllegalStateException.
 */
package com.intellij.jpa.facet;

import com.intellij.jpa.JpaVersion;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.*;
import com.intellij.psi.PsiClass;

import java.net.URL;
import java.util.*;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.*;

import static com.intellij.javaee.model.common.persistence.JpaAnnotationConstants.*;

public class JpaFacet extends PersistenceFacet {
  /**
   * Never cleared; lookups depend on how Module compares.
   */
  private static final Map<Module, JpaFacet> ourFacets = new HashMap<>();
  /**
   * Stays JPA_1_0 when no file is found; otherwise the last file read sets it.
   */
  private JpaVersion myVersion = JpaVersion.JPA_1_0;

  private JpaFacet(Module module) {
    super(module);
    try {
      for (URL url : Collections.list(module.getClassLoader().getResources("META-INF/persistence.xml"))) {
        final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.toString()).getDocumentElement();
        // For example, version 3.0 becomes JPA_3_0, and valueOf throws for a version that has no
        // constant.
        myVersion = JpaVersion.valueOf("JPA_" + root.getAttribute("version").replace('.', '_'));
        final NodeList units = root.getElementsByTagName("persistence-unit");
        for (int i = 0; i < units.getLength(); i++) {
          final PersistencePackage unit = new PersistencePackage(((Element)units.item(i)).getAttribute("name"));
          final NodeList classes = ((Element)units.item(i)).getElementsByTagName("class");
          for (int j = 0; j < classes.getLength(); j++) {
            // Text is trimmed so that whitespace around the name does not break loading; a class
            // that is not on the module's loader throws ClassNotFoundException.
            final PsiClass psiClass = new PsiClass(module, module.getClassLoader().loadClass(classes.item(j).getTextContent().trim()));
            // @Entity is checked before @Embeddable; a class with neither becomes a
            // PersistentEntityBase.
            unit.getObjects().add(ENTITY_ANNO.in(psiClass) != null ? new PersistentEntity(psiClass)
                                  : EMBEDDABLE_ANNO.in(psiClass) != null ? new PersistentEmbeddable(psiClass) : new PersistentEntityBase(psiClass));
          }
          myUnits.add(unit);
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The lock guards the HashMap, and a facet is constructed inside it at most once per key.
   */
  public static synchronized JpaFacet getInstance(Module module) {
    return ourFacets.computeIfAbsent(module, JpaFacet::new);
  }

  public JpaVersion getVersion() {
    return myVersion;
  }
}
