// Stand-in for the host (the IDE platform): a panel with a BorderLayout and named adders.
package com.intellij.util.ui.components

import java.awt.BorderLayout
import java.awt.Component
import javax.swing.JPanel

open class BorderLayoutPanel : JPanel(BorderLayout()) {
  fun addToLeft(component: Component) = add(component, BorderLayout.WEST)

  fun addToCenter(component: Component) = add(component, BorderLayout.CENTER)

  fun addToTop(component: Component) = add(component, BorderLayout.NORTH)
}
