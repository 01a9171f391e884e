/*
 * Adapts the persistence diagram to JPA by supplying a help id and an identifier icon, and by
 * handling the editing and creation of edges between diagram objects. Editing a selected relation
 * attribute opens RelationshipEditorDialog only when the model browser yields a first target
 * object for it. Creating an edge opens the relationship dialog for an entity target, or asks for
 * a new embedded attribute name for an embeddable target. In both cases a source that is not a
 * PersistentEntityBase is accepted only when the facet is a JpaFacet at JPA 2.0 or later.
 */
package com.intellij.jpa;

import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.diagram.DefaultDiagramSupport;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.PsiNameHelper;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaDiagramSupport extends DefaultDiagramSupport {
  public JpaDiagramSupport(PersistenceFacet facet) {
    super(facet);
  }

  @Override
  @Nullable
  protected Object getData(@NotNull PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram,
                           @NotNull String dataId) {
    // Only the help id is answered here; every other data id falls through to the superclass.
    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "reference.persistencediagram";
    }
    return super.getData(diagram, dataId);
  }

  @Override
  public Icon getAttributeIcon(PersistentAttribute attribute, boolean isId) {
    // Identifier attributes always get the ID icon, whatever their own type; other attributes keep
    // the default icon.
    if (isId) {
      return JpaAttributeType.ID.getIcon();
    }
    return super.getAttributeIcon(attribute, isId);
  }

  /**
   * Returns true only when the dialog was actually shown, so a non-relation attribute, a relation
   * with no target found, or a dialog that refuses to show all report the edit as unhandled.
   */
  public boolean processEditEdge(PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram) {
    final PersistentAttribute attribute = diagram.getSelectedAttribute();
    // The relation is editable only if the browser's target query produces a first element; the
    // same attribute is then cast for the dialog.
    if (attribute instanceof RelationAttributeBase && getModelBrowser().queryTargetPersistentObjects((RelationAttributeBase)attribute).findFirst() != null) {
      RelationshipEditorDialog dialog = new RelationshipEditorDialog(diagram.getProject(), (RelationAttributeBase)attribute);
      if (dialog.isOkToShow()) {
        dialog.show();
        return true;
      }
    }
    return false;
  }

  @Override
  public void processCreateEdge(PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram,
                                PersistentObject source,
                                PersistentObject target) {
    final PersistenceFacet facet = getFacet();
    // Any facet that is not a JpaFacet yields false here; a JpaFacet counts when its version
    // compares at or above JPA_2_0, e.g. 2.0 or 2.1 but not 1.0.
    final boolean isJpa2 = facet instanceof JpaFacet && JpaUtil.getJpaVersion((JpaFacet)facet).compareTo(JpaVersion.JPA_2_0) >= 0;
    // Targets that are neither entities nor embeddables are ignored and no edge is created.
    if (target instanceof PersistentEntity) {
      if (source instanceof PersistentEntityBase || isJpa2) {
        new RelationshipEditorDialog(diagram.getProject(), source, target).show();
      }
    }
    else if (target instanceof PersistentEmbeddable) {
      if (source instanceof PersistentEntityBase || isJpa2) {
        createEmbeddedAttribute(source, (PersistentEmbeddable)target);
      }
    }
  }

  /**
   * Collects the source's existing attribute names first, so the prompt can reject a duplicate.
   * For example, if the source already has "address", typing "address" keeps the dialog from
   * closing. A valid new name creates the embedded attribute that points at the embeddable.
   */
  private static void createEmbeddedAttribute(final PersistentObject source, final PersistentEmbeddable eclass) {
    final Project project = source.getPsiManager().getProject();
    final PsiNameHelper nameHelper = PsiNameHelper.getInstance(project);
    // mapNotNull skips attributes whose name value is null, so unnamed attributes never block any
    // input.
    final Set<String> attributeNames = new THashSet<>(ContainerUtil.mapNotNull(source.getObjectModelHelper().getAttributes(), attribute -> attribute.getName().getValue()));
    final String name = Messages.showInputDialog(project,
                                                 JpaMessages.message("dialog.embedded.attribute.label"),
                                                 JpaMessages.message("dialog.embedded.title.create"),
                                                 Messages.getQuestionIcon(), "", new InputValidator() {
      @Override
      public boolean checkInput(final String inputString) {
        // Input must pass JpaUtil's attribute-name check and must not match an existing name.
        return JpaUtil.isAttributeName(nameHelper, inputString) && !attributeNames.contains(inputString);
      }

      @Override
      public boolean canClose(final String inputString) {
        // Applying the same check on close keeps OK from accepting input the validator has already
        // flagged.
        return checkInput(inputString);
      }
    });
    // A null result means the dialog was cancelled, and then nothing is created.
    if (name != null) {
      RelationshipEditorDialog.createEmbeddableAttribute(source, name, eclass);
    }
  }
}
