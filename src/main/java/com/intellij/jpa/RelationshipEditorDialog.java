/*
 * Names a relation attribute through an input dialog and attaches it to its source object. One
 * constructor edits an existing attribute; the other creates a new one, with an empty name, aimed
 * at the target's class. show validates the name as a Java identifier and adds the attribute only
 * once. createEmbeddableAttribute appends a plain attribute that is not an id.
 */
package com.intellij.jpa;

import com.intellij.javaee.model.common.persistence.mapping.*;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.model.*;
import com.intellij.psi.PsiNameHelper;

public class RelationshipEditorDialog {
  private final Project myProject;
  private final RelationAttributeBase myAttribute;

  public RelationshipEditorDialog(Project project, RelationAttributeBase attribute) {
    myProject = project;
    myAttribute = attribute;
  }

  public RelationshipEditorDialog(Project project, PersistentObject source, PersistentObject target) {
    // The new attribute is not on the source until show gets a name, and its empty name is the
    // dialog's default.
    this(project, new RelationAttributeBase(source, "", target.getPsiClass().getQualifiedName()));
  }

  // The model lives in memory: always editable.
  public boolean isOkToShow() {
    return true;
  }

  public void show() {
    final PersistentObject source = myAttribute.getPersistentObject();
    final String name = Messages.showInputDialog(myProject, JpaMessages.message("dialog.relationship.name"), JpaMessages.message("dialog.relationship.title", source.getPsiClass().getName()),
                                                 null, myAttribute.getName().getValue(), input -> JpaUtil.isAttributeName(PsiNameHelper.getInstance(myProject), input));
    // Cancelling leaves the attribute's name unchanged and does not add it.
    if (name == null) return;
    myAttribute.setName(name);
    // PersistentAttribute keeps Object's equals, so this is an identity check: an attribute that
    // is already listed is renamed in place and not added twice.
    if (!source.getAttributes().contains(myAttribute)) source.getAttributes().add(myAttribute);
  }

  public static void createEmbeddableAttribute(PersistentObject source, String name, PersistentEmbeddable eclass) {
    source.getAttributes().add(new PersistentAttribute(source, name, false));
  }
}
