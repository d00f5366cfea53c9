/*
 * Lookup that edits a text field through a dialog, with an icon.
 */
package com.pelroza.utils.gui.lookup;

import javax.swing.Icon;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public interface DialogLookup
{
  void open(@NotNull JTextField field);

  Icon getIcon();
}
