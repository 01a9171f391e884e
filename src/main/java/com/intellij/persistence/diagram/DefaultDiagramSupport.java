/*
 * Base diagram behaviour for subclasses to override. getData answers null for every key, and edge
 * creation does nothing. The icon choice is RELATION for relation attributes and BASIC for
 * everything else. getModelBrowser returns the same facet as getFacet.
 */
package com.intellij.persistence.diagram;

import com.intellij.javaee.model.common.persistence.mapping.*;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.*;

import javax.swing.Icon;

public class DefaultDiagramSupport {
  private final PersistenceFacet myFacet;

  public DefaultDiagramSupport(PersistenceFacet facet) {
    myFacet = facet;
  }

  protected Object getData(PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram, String dataId) {
    return null;
  }

  public Icon getAttributeIcon(PersistentAttribute attribute, boolean isId) {
    return (attribute instanceof RelationAttributeBase ? JpaAttributeType.RELATION : JpaAttributeType.BASIC).getIcon();
  }

  public void processCreateEdge(PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram, PersistentObject source, PersistentObject target) {
  }

  public PersistenceFacet getFacet() {
    return myFacet;
  }

  public PersistenceFacet getModelBrowser() {
    return myFacet;
  }
}
