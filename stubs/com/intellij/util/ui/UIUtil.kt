// Stand-in for the host (the IDE platform): Swing helpers.
package com.intellij.util.ui

import java.awt.Color
import java.awt.Component
import java.awt.Container
import javax.swing.SwingUtilities
import javax.swing.UIManager
import javax.swing.border.Border
import javax.swing.border.EmptyBorder

object UIUtil {
  /** Runs [action] on [root] and on every component below it. */
  @JvmStatic
  fun forEachComponentInHierarchy(root: Component, action: (Component) -> Unit) {
    action(root)
    if (root is Container) root.components.forEach { forEachComponentInHierarchy(it, action) }
  }

  @JvmStatic
  fun invokeLaterIfNeeded(runnable: () -> Unit) {
    if (SwingUtilities.isEventDispatchThread()) runnable() else SwingUtilities.invokeLater(runnable)
  }

  @JvmStatic
  fun getLabelDisabledForeground(): Color = UIManager.getColor("Label.disabledForeground") ?: Color.GRAY
}

object JBUI {
  object Borders {
    /**
     * Insets are used as given in this stub, unscaled, while the platform's JBUI.Borders.empty
     * scales them by the current UI scale.
     */
    @JvmStatic
    fun empty(top: Int, left: Int, bottom: Int, right: Int): Border = EmptyBorder(top, left, bottom, right)

    @JvmStatic
    fun empty(vertical: Int, horizontal: Int): Border = EmptyBorder(vertical, horizontal, vertical, horizontal)
  }
}
