// Host stand-in: the input check of a dialog.
package com.intellij.openapi.ui;

public interface InputValidator {
  boolean checkInput(String inputString);

  default boolean canClose(String inputString) {
    return checkInput(inputString);
  }
}
