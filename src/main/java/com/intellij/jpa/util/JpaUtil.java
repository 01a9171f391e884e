/*
 * Static helpers: the facet's JPA version, and the attribute-name check the relationship dialog
 * uses, which applies the name helper's identifier rule.
 */
package com.intellij.jpa.util;

import com.intellij.jpa.JpaVersion;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.psi.PsiNameHelper;

public final class JpaUtil {
  public static JpaVersion getJpaVersion(JpaFacet facet) {
    return facet.getVersion();
  }

  public static boolean isAttributeName(PsiNameHelper nameHelper, String name) {
    return nameHelper.isIdentifier(name);
  }
}
