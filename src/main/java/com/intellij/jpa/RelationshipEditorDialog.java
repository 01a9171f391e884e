package com.intellij.jpa;

import com.intellij.javaee.model.common.persistence.JpaAnnotationConstants;
import com.intellij.javaee.model.common.persistence.mapping.*;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.model.*;
import com.intellij.psi.PsiNameHelper;

import org.jetbrains.annotations.Nullable;

public class RelationshipEditorDialog {
  private final Project myProject;
  private final PersistentObject mySource;
  private final String myTargetClassName;
  @Nullable private final RelationAttributeBase myAttribute;

  public RelationshipEditorDialog(Project project, RelationAttributeBase attribute) {
    this(project, attribute.getPersistentObject(), attribute.getTargetClassName(), attribute);
  }

  public RelationshipEditorDialog(Project project, PersistentObject source, PersistentObject target) {
    this(project, source, target.getPsiClass().getQualifiedName(), null);
  }

  private RelationshipEditorDialog(Project project, PersistentObject source, String targetClassName, @Nullable RelationAttributeBase attribute) {
    myProject = project;
    mySource = source;
    myTargetClassName = targetClassName;
    myAttribute = attribute;
  }

  // An edited attribute must still belong to its source.
  public boolean isOkToShow() {
    return myAttribute == null || mySource.getAttributes().contains(myAttribute);
  }

  public void show() {
    final String title = JpaMessages.message("dialog.relationship.title", mySource.getPsiClass().getName());
    final String name = Messages.showInputDialog(myProject, JpaMessages.message("dialog.relationship.name"), title, Messages.getQuestionIcon(),
                                                 myAttribute == null ? "" : myAttribute.getName().getValue(),
                                                 input -> JpaUtil.isAttributeName(PsiNameHelper.getInstance(myProject), input) && mySource.getAttributes()
                                                   .stream().noneMatch(attribute -> attribute != myAttribute && input.equals(attribute.getName().getValue())));
    final String kind = name == null ? null : Messages.showInputDialog(myProject, JpaMessages.message("dialog.relationship.kind"), title, Messages.getQuestionIcon(),
                                                                       myAttribute == null ? "" : myAttribute.getKind().getShortName(), input -> kindOf(input) != null);
    if (kind == null) return;
    if (myAttribute == null) {
      mySource.getAttributes().add(new RelationAttributeBase(mySource, name, kindOf(kind), myTargetClassName));
    }
    else {
      myAttribute.setName(name);
      myAttribute.setKind(kindOf(kind));
    }
  }

  @Nullable
  private static JpaAnnotationConstants kindOf(String shortName) {
    return JpaAnnotationConstants.RELATIONS.stream().filter(kind -> kind.getShortName().equals(shortName)).findFirst().orElse(null);
  }

  public static void createEmbeddableAttribute(PersistentObject source, String name, PersistentEmbeddable eclass) {
    source.getAttributes().add(new PersistentAttribute(source, name, JpaAttributeType.EMBEDDED, false));
  }
}
