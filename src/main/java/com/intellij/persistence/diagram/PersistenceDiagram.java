/*
 * Holds the project, the support and the selected attribute. Data requests are forwarded to the
 * support, and the selection must be set before the support acts on an edge for it.
 */
package com.intellij.persistence.diagram;

import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.*;

public class PersistenceDiagram<P, O, A> {
  private final Project myProject;
  private final DefaultDiagramSupport mySupport;
  private A mySelectedAttribute;

  public PersistenceDiagram(Project project, DefaultDiagramSupport support) {
    myProject = project;
    mySupport = support;
  }

  public Project getProject() {
    return myProject;
  }

  public A getSelectedAttribute() {
    return mySelectedAttribute;
  }

  public void setSelectedAttribute(A attribute) {
    mySelectedAttribute = attribute;
  }

  public Object getData(String dataId) {
    // The cast is unchecked; the type parameters only affect the selected attribute's type.
    return mySupport.getData((PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute>)this, dataId);
  }
}
