package com.intellij.jpa;

import com.intellij.javaee.model.common.persistence.JpaAnnotationConstants;
import com.intellij.javaee.model.common.persistence.mapping.*;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.model.*;
import com.intellij.psi.PsiNameHelper;

// Asks the name and kind of a relationship, then changes it, or adds it to its source where it is new.
public class RelationshipEditorDialog {
  private final Project myProject;
  private final RelationAttributeBase myAttribute;

  public RelationshipEditorDialog(Project project, RelationAttributeBase attribute) {
    myProject = project;
    myAttribute = attribute;
  }

  public RelationshipEditorDialog(Project project, PersistentObject source, PersistentObject target) {
    this(project, new RelationAttributeBase(source, "", JpaAnnotationConstants.MANY_TO_ONE_ANNO, target.getPsiClass().getQualifiedName()));
  }

  // The model lives in memory, so every relationship can be changed.
  public boolean isOkToShow() {
    return true;
  }

  public void show() {
    final PersistentObject source = myAttribute.getPersistentObject();
    final String title = JpaMessages.message("dialog.relationship.title", source.getPsiClass().getName());
    final String name = Messages.showInputDialog(myProject, JpaMessages.message("dialog.relationship.name"), title, null, myAttribute.getName().getValue(),
                                                 input -> JpaUtil.isAttributeName(PsiNameHelper.getInstance(myProject), input) && source.getAttributes().stream()
                                                   .noneMatch(attribute -> attribute != myAttribute && input.equals(attribute.getName().getValue())));
    final String kind = name == null ? null : Messages.showInputDialog(myProject, JpaMessages.message("dialog.relationship.kind"), title, null,
                                                                       myAttribute.getKind().getShortName(), input -> kindOf(input) != null);
    if (kind == null) return;
    myAttribute.setName(name);
    myAttribute.setKind(kindOf(kind));
    if (!source.getAttributes().contains(myAttribute)) source.getAttributes().add(myAttribute);
  }

  private static JpaAnnotationConstants kindOf(String shortName) {
    return JpaAnnotationConstants.RELATIONS.stream().filter(kind -> kind.getShortName().equals(shortName)).findFirst().orElse(null);
  }

  public static void createEmbeddableAttribute(PersistentObject source, String name, PersistentEmbeddable eclass) {
    source.getAttributes().add(new PersistentAttribute(source, name, JpaAttributeType.EMBEDDED, false));
  }
}
