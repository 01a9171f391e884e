/*
 * Looks up text in the messages.JpaBundle resource bundle and fills its placeholders with
 * MessageFormat. The bundle is loaded once, when the class initializes, and getString throws for a
 * missing key.
 */
package com.intellij.jpa;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class JpaMessages {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages.JpaBundle");

  public static String message(String key, Object... params) {
    return MessageFormat.format(BUNDLE.getString(key), params);
  }
}
