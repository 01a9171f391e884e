/*
 * Makes sure a unit has a data source before a console uses it. A unit that already has one
 * returns true without prompting. Otherwise a JDBC URL is asked for, with blank input refused.
 * Cancelling returns false and leaves the unit unset. An accepted URL is stored on the unit, where
 * reference resolution and consoles later read it.
 */
package com.intellij.jpa;

import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.model.*;

public final class JpaConsoleUtils {
  public static boolean suggestAssignDatasourceIfNeeded(PersistencePackagePointer pointer) {
    final PersistencePackage unit = pointer.getPersistencePackage();
    if (unit.getDataSource() != null) return true;
    final String url = Messages.showInputDialog(pointer.getFacet().getModule().getProject(), JpaMessages.message("dialog.datasource.message", unit.getName()),
                                                JpaMessages.message("dialog.datasource.title"), Messages.getQuestionIcon(), "", input -> !input.isBlank());
    if (url == null) return false;
    unit.setDataSource(url);
    return true;
  }
}
