/*
 * Attribute kinds that are themselves 16 by 16 icons which paint nothing. getIcon returns the
 * constant itself, so printing an icon prints the kind's name, such as BASIC.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import java.awt.*;

import javax.swing.Icon;

public enum JpaAttributeType implements Icon {
  ID, BASIC, RELATION;

  public Icon getIcon() {
    return this;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
  }

  @Override
  public int getIconWidth() {
    return 16;
  }

  @Override
  public int getIconHeight() {
    return 16;
  }
}
