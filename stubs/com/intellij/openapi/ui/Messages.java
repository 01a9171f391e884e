// Host stand-in: dialogs, in text mode on standard input and output.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.io.*;

import javax.swing.*;

public final class Messages {
  public static Icon getQuestionIcon() {
    return UIManager.getIcon("OptionPane.questionIcon");
  }

  // Byte by byte, to take nothing after the line. Empty line: the initial value; end of input: null.
  public static String showInputDialog(Project project, String message, String title, Icon icon, String initialValue, InputValidator validator) {
    while (true) {
      // Project and icon are ignored; IntelliJ shows a modal Swing dialog instead.
      System.out.println(title + ": " + message);
      final ByteArrayOutputStream line = new ByteArrayOutputStream();
      int c;
      try {
        while ((c = System.in.read()) >= 0 && c != '\n') line.write(c);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      if (c < 0 && line.size() == 0) return null;
      final String answer = line.toString().isBlank() ? initialValue : line.toString().strip();
      if (validator == null || validator.checkInput(answer) && validator.canClose(answer)) return answer;
    }
  }
}
